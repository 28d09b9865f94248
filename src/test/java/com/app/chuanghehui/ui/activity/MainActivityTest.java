/*
 * Runs the home screen under Robolectric on a tall 360 by 2400 dp screen, so the feed can lay out
 * every row the tests touch, up to position 14. Tests find rows by adapter position. They tap
 * views through a helper that first advances the main looper one second and then takes the next
 * started intent, and they check the class and one string extra of what opened. One test listens
 * on the default EventBus for the sign event and then checks the date stored on the user record.
 * Other assertions read toasts, row texts and the count of EventTracker log lines.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.chuanghehui.R;
import com.app.chuanghehui.event.SignEvent;
import com.app.chuanghehui.model.HomeItem;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity;
import com.app.chuanghehui.ui.activity.home.viewholder.HomeBannerHolder;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.app.chuanghehui.ui.activity.my.WatchHistoryActivity;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainActivityTest {
    /**
     * The first user record, assigned in setUp; the sign tests read and write its signed_on field.
     */
    private JsonObject user;
    private MainActivity page;
    private RecyclerView feed;
    /**
     * Set by onSign while this test object is registered on the default EventBus.
     */
    private SignEvent signed;

    @Before
    public void setUp() {
        user = records().getAsJsonArray("users").get(0).getAsJsonObject();
        signIn("token", 0, false);
    }

    private void open() {
        page = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = page.findViewById(R.id.rvHome);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // wait ends only once the feed has laid out position 14, the last row the tests read.
        await(() -> feed.getAdapter() != null && feed.findViewHolderForAdapterPosition(14) != null);
    }

    private View row(int position) {
        // Throws a NullPointerException when the row at that position has no view holder, which is
        // why open waits first.
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view past the click guard, and tells what it opened. */
    private Intent tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap reports only what it
        // started, and null when it started nothing.
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Checks both the target class and one string extra; a missing extra reads as null and fails
     * against the expected value.
     */
    private static void assertOpens(Class<?> screen, String key, String value, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
    }

    /** The page at the position of a banner's pager. */
    private static View page(View banner, int position) {
        // The banner's first child must be its ViewPager or the cast fails; the pager is moved to
        // the item first, then its child at that index is returned.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(position);
        return pager.getChildAt(position);
    }

    /**
     * Receives the sign event only between register and unregister in the first test.
     */
    @Subscribe
    public void onSign(SignEvent event) {
        signed = event;
    }

    @Test
    public void topBannerSignsInAndRoutesItsPages() {
        open();
        View header = row(0);
        View sign = header.findViewById(R.id.ivSignOne);
        await(() -> sign.getVisibility() == View.VISIBLE);
        View banner = header.findViewById(R.id.bannerHome);
        // The banner height is derived from the display width: at 360 pixels wide, 360 * 0.45 =
        // 162, and the int cast drops any fraction.
        assertEquals((int) (page.getResources().getDisplayMetrics().widthPixels * 0.45), banner.getLayoutParams().height);
        // Registering before the try and unregistering in finally means a failing tap does not
        // leave this test object on the shared bus for later tests.
        EventBus.getDefault().register(this);
        try {
            tap(sign);
            await(() -> sign.getVisibility() == View.GONE);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(signed.getSigned());
        // The sign tap must store today's ISO date on the user record.
        assertEquals(LocalDate.now().toString(), user.get("signed_on").getAsString());
        assertEquals(WatchHistoryActivity.class.getName(), tap(header.findViewById(R.id.ivHistoryListOne)).getComponent().getClassName());
        assertOpens(CourseSignUpDetailsActivity.class, "plan_id", "40", tap(page(banner, 0)));
        assertOpens(WebViewActivity.class, WebViewActivity.urlExtraKey, "http://localhost:18089/files/plan-1.html", tap(page(banner, 1)));
        HomeBannerHolder holder = (HomeBannerHolder) feed.findViewHolderForAdapterPosition(0);
        // Binding an item with empty lists hides the banner, and binding the adapter's own item
        // again makes it visible, so a reused holder recovers from an empty bind.
        holder.bind(new HomeItem("banner", new ArrayList<>(), new ArrayList<>(), null, null, 0, null, null, null), null);
        assertEquals(View.GONE, banner.getVisibility());
        feed.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aSignedUserGetsNoIconAndAGuestNoHistory() {
        // Today's date set before opening must keep the sign icon hidden.
        user.addProperty("signed_on", LocalDate.now().toString());
        open();
        View header = row(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> true);
        assertEquals(View.GONE, header.findViewById(R.id.ivSignOne).getVisibility());
        // Signing in again with 1 as the second argument makes the history tap open the guest-mode
        // screen instead of the watch history.
        signIn("token", 1, false);
        assertEquals(GuestModeActivity.class.getName(), tap(header.findViewById(R.id.ivHistoryListOne)).getComponent().getClassName());
    }

    @Test
    public void adBannerKeepsTapsOnTheirItemsWhenACoverIsMissing() {
        open();
        View ad = row(5).findViewById(R.id.bannerHomeAd);
        // The second ad page opens an activity detail and the first a media detail, each with its
        // own id.
        assertOpens(ActivityDetailsActivity.class, "activityId", "9", tap(page(ad, 1)));
        assertOpens(DetailActivity.class, "medium_id", "7", tap(page(ad, 0)));
    }

    @Test
    public void quickEntriesAndActivityCardsOpenTheirScreens() {
        open();
        assertEquals("课程", text(row(1), R.id.tvKingKeys));
        assertOpens(CourseListV3Activity.class, "id", "5", tap(row(1)));
        assertOpens(TrainingCampActivity.class, "plan_id", "12", tap(row(6).findViewById(R.id.rivHomeImage)));
        assertOpens(RefuelBagDetailsActivity.class, "plan_id", "40", tap(row(8).findViewById(R.id.rivHomeImage)));
        assertOpens(VentureCampActivity.class, "plan_id", "41", tap(row(9).findViewById(R.id.rivHomeImage)));
        assertOpens(CourseSignUpDetailsActivity.class, "plan_id", "1", tap(row(10).findViewById(R.id.rivHomeImage)));
        View title = row(7);
        // texts joins all texts inside the module with bars, so contains finds the title wherever
        // it sits.
        assertTrue(texts(title.findViewById(R.id.tcImageModule)).contains("精彩活动"));
        RecyclerView cards = title.findViewById(R.id.rvImages);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertOpens(ActivityDetailsActivity.class, "activityId", "30", tap(rows(cards).get(0).findViewById(R.id.rivHomeImage)));
        // After signing in again, the same card tap must start nothing, and the EventTracker log
        // count, taken before the tap, must not grow.
        signIn("", 0, false);
        int tracked = ShadowLog.getLogsForTag("EventTracker").size();
        assertNull(tap(rows(cards).get(0).findViewById(R.id.rivHomeImage)));
        assertEquals(tracked, ShadowLog.getLogsForTag("EventTracker").size());
    }

    @Test
    public void courseCardsAndLiveRows() {
        open();
        View course = row(11);
        assertEquals("战略管理", text(course, R.id.tv_title));
        assertEquals("12课时", text(course, R.id.tv_course_time));
        assertEquals("3400人在学", text(course, R.id.tvPeople));
        assertEquals("购买", text(course, R.id.tvNewTag));
        TextView price = course.findViewById(R.id.tvLinePrice);
        assertEquals("¥199", price.getText().toString());
        // The strike-through flag is tested as one bit of the paint flags, since other flags may
        // be set as well.
        assertTrue((price.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(2, ((ViewGroup) course.findViewById(R.id.fl_tag)).getChildCount());
        assertEquals(View.GONE, course.findViewById(R.id.rtvHerald).getVisibility());
        View herald = row(12);
        assertEquals("1月10日上线", text(herald, R.id.tv_course_time));
        assertEquals(View.VISIBLE, herald.findViewById(R.id.rtvHerald).getVisibility());
        // INVISIBLE hides the herald row's tags but keeps their space, unlike the GONE herald on
        // the course row.
        assertEquals(View.INVISIBLE, herald.findViewById(R.id.fl_tag).getVisibility());
        assertOpens(CourseListV3Activity.class, "id", "5", tap(course));
        // Tapping the first tag must open the same list as tapping the card.
        assertOpens(CourseListV3Activity.class, "id", "5", tap(((ViewGroup) course.findViewById(R.id.fl_tag)).getChildAt(0)));
        assertEquals(LiveActivity.class.getName(), tap(row(13).findViewById(R.id.rrlLiveMore)).getComponent().getClassName());
        assertTrue(texts(row(14)).contains("创业者的第一堂财务课"));
    }

    /**
     * Joins the text of every TextView under the view depth first, ending each child's part with
     * '|'; a view that is neither gives "". For a group holding TextViews "a" and "b" the result
     * is "a|b|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return all.toString();
    }
}
