/*
 * Checks where the advertisement splash screen leads for each ad type, on tap, on skip, on timeout
 * and with no ad at all. The show helper builds the screen with an AdBean whose cover points at
 * the test server and whose target value is "40"; tests then read the next started intent through
 * the activity shadow. Tap tests check the target class, the extra holding "40", the "fromAD"
 * marker and that the splash finishes. Skip and no-ad tests switch the signed-in state with signIn
 * and, in one case, remove the server's users so guest creation fails.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.app.chuanghehui.R;
import com.app.chuanghehui.TestServer;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.model.AdBean;
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.app.chuanghehui.ui.activity.my.ScoreDeatailActivity;
import com.app.chuanghehui.ui.activity.my.ScoreStoreActivity;
import com.app.chuanghehui.ui.activity.my.ScoreStoreDetailActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashV2ActivityTest {

    /**
     * A null type leaves the "content" extra out, the case the no-ad test uses; otherwise the
     * cover URL uses the server's actual port and "40" is the target value every assertion
     * expects.
     */
    private static SplashV2Activity show(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashV2Activity.class);
        if (type != null) {
            intent.putExtra("content", new AdBean(type, "http://localhost:" + TestServer.SERVER.port() + "/files/ad.png", "40"));
        }
        return Robolectric.buildActivity(SplashV2Activity.class, intent).setup().get();
    }

    @Test
    public void tappingTheCoverOpensTheTargetOfEachType() {
        signIn("token", 0, false);
        // Each row is an ad type, the screen it must open, and the extra key under which that
        // screen receives the target value.
        Object[][] types = {
            {"commodity", CourseListV3Activity.class, "id"},
            {"ext_link", WebViewActivity.class, WebViewActivity.urlExtraKey},
            {"article", DetailActivity.class, "medium_id"},
            {"school_course", CourseSignUpDetailsActivity.class, "plan_id"},
            {"mini_activity", ActivityDetailsActivity.class, "activityId"},
        };
        for (Object[] t : types) {
            SplashV2Activity splash = show((String) t[0]);
            splash.findViewById(R.id.coverIV).performClick();
            Intent target = shadowOf(splash).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), target.getComponent().getClassName());
            assertEquals("40", target.getStringExtra((String) t[2]));
            assertEquals("AD", target.getStringExtra("fromAD"));
            assertTrue(splash.isFinishing());
        }
        // The "inside" type starts no detail screen; it hands the target value "40" to
        // MainActivity's router as its URL and opens MainActivity.
        SplashV2Activity splash = show("inside");
        splash.findViewById(R.id.coverIV).performClick();
        assertEquals("40", MainActivity.Companion.getRouter().getUrl());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointTypesOpenTheirScreenAtOnce() {
        // Point types start their screen during setup, with no tap on the cover.
        assertEquals(ScoreDeatailActivity.class.getName(), shadowOf(show("point_home")).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ScoreStoreActivity.class.getName(), shadowOf(show("point_mall")).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ScoreStoreDetailActivity.class.getName(), shadowOf(show("point_mall_goods")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipWithoutAccountLogsInAGuest() {
        // No signIn here, so skipping runs without an account and a guest user is created before
        // MainActivity opens.
        SplashV2Activity splash = show("commodity");
        splash.findViewById(R.id.jumpIV).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(UserController.instance.isGuestUser());
        assertTrue(splash.isFinishing());
        // Clearing the token and removing the users table makes guest creation fail; the splash
        // must still go on to MainActivity and finish.
        signIn("", 0, false);
        TestServer.records().remove("users");
        SplashV2Activity failed = show("commodity");
        failed.findViewById(R.id.jumpIV).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
        assertTrue(failed.isFinishing());
        TestServer.records();
    }

    @Test
    public void timerCountsDownAndGoesOn() {
        signIn("token", 0, false);
        SplashV2Activity splash = show("article");
        // After 2500 ms the skip label reads "跳过 3"; idling another 3 s, 5.5 s in total, lets the
        // countdown end and start MainActivity without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过 3", ((android.widget.TextView) splash.findViewById(R.id.jumpIV)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAdTheSplashGoesOnAndCloses() {
        // With no ad the splash moves on at once; the default state goes to MainActivity.
        SplashV2Activity splash = show(null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // An empty token with true as the third argument leads to GuestModeActivity instead.
        signIn("", 0, true);
        splash = show(null);
        assertEquals(GuestModeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
