/*
 * Exercises the course sign-up detail screen under Robolectric. It covers grouped, unformed,
 * new-user, free, paid, full, joined and removed plans, plus WeChat authorisation before sharing.
 * Each test edits the plan records first and only then opens the screen. open waits until the
 * screen shows its content together with its detail data, or its no-content panel for an unknown
 * plan. Plan "40" is backed by the second plan record and plan "1" by the first. setUp does not
 * sign in; tests that need a user call signIn themselves, and the last one adds a matching user
 * record so the stored WeChat ids can be read back.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.app.chuanghehui.R;
import com.app.chuanghehui.event.ShareAuthEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseSignUpDetailsActivityTest {
    /**
     * Assigned before each test; plan and the tests edit it in place.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
    }

    /**
     * In these tests index 0 backs plan "1" and index 1 backs plan "40".
     */
    private JsonObject plan(int index) {
        return records.getAsJsonArray("plans").get(index).getAsJsonObject();
    }

    /** Opens the plan as the start-up ad does, and waits for its details. */
    private static CourseSignUpDetailsActivity open(String planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSignUpDetailsActivity.class)
            .putExtra("plan_id", planId).putExtra("fromAD", "AD");
        CourseSignUpDetailsActivity page = Robolectric.buildActivity(CourseSignUpDetailsActivity.class, intent).setup().get();
        // The content branch needs both the visible content panel and the detail bean; the
        // no-content branch lets plan "999" end the wait, since no detail arrives for it.
        await(() -> page.findViewById(R.id.llContent).getVisibility() == View.VISIBLE && page.getDetailBean() != null
            || page.findViewById(R.id.rlNoContent).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Local text reader for this activity type; it assumes the id names a TextView and fails with
     * a cast error otherwise.
     */
    private static String text(CourseSignUpDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean shown(CourseSignUpDetailsActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void formingGroupShowsPartnersAndCountdownAndBackOpensTheApp() {
        signIn("token", 0, false);
        CourseSignUpDetailsActivity page = open("40");
        // The group container and forming panel show while the unformed one stays hidden; the
        // partner count, needed count and single avatar view all reflect one partner.
        assertTrue(shown(page, R.id.ll_group) && shown(page, R.id.ll_Group_froming) && !shown(page, R.id.ll_Group_unfromed));
        assertEquals("有1位好友参团，", text(page, R.id.tv_avatarsize));
        assertEquals("1位", text(page, R.id.tv_need_num));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.pl_avatar)).getChildCount());
        assertTrue(text(page, R.id.tv_lefttime).startsWith("剩余"));
        // Backing out of a page opened with the fromAD extra is expected to start MainActivity and
        // finish the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void unformedGroupPilesTheLastThreeAvatars() {
        // Status 1 makes the group unformed, and five avatar paths are added so the pile is given
        // more avatars than it shows.
        JsonObject group = plan(1).getAsJsonObject("group");
        group.addProperty("status", 1);
        JsonArray avatars = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            avatars.add("files/avatar-" + i + ".png");
        }
        group.add("avatars", avatars);
        CourseSignUpDetailsActivity page = open("40");
        assertTrue(shown(page, R.id.ll_Group_unfromed) && shown(page, R.id.ll_maxFour));
        // Five avatars go in but the pile holds three views, while the count label still reports
        // all five.
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.group_Pile_avatars)).getChildCount());
        assertEquals("5人", text(page, R.id.tv_avatarssize));
        assertEquals("发起3人成团", text(page, R.id.tv_group_number));
        assertEquals("19999.0元/年", text(page, R.id.tv_prices));
        assertEquals("15999.5元/年", text(page, R.id.tv_group_price));
        assertEquals("团长返 500 元", text(page, R.id.tv_group_founder_reward));
    }

    @Test
    public void newUserSeesThePriceOffer() {
        // group_status 0 puts the screen in the not-grouped layout with the new-user offer and
        // hides the sign-up button.
        plan(1).getAsJsonObject("group").addProperty("group_status", 0);
        CourseSignUpDetailsActivity page = open("40");
        assertTrue(shown(page, R.id.ll_not_group) && shown(page, R.id.ll_new_view) && !shown(page, R.id.tvSignUp));
        assertEquals("19999元", text(page, R.id.tv_price));
        assertEquals("29999元", text(page, R.id.tv_old_price));
        assertEquals("送 200 积分", text(page, R.id.tv_score));
    }

    @Test
    public void freePlanSignsUpThroughTheBrochure() {
        CourseSignUpDetailsActivity page = open("1");
        assertEquals("立即报名", text(page, R.id.tvSignUp));
        // The tap opens the brochure dialog; confirming it and idling the main looper lets the
        // posted work run before the started screen is read.
        page.findViewById(R.id.tvSignUp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent consult = shadowOf(page).getNextStartedActivity();
        assertEquals(PostConsultingActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("1", consult.getStringExtra("plan_id"));
    }

    @Test
    public void paidOrFullPlansGoToAdviserOrShare() {
        // Each record edit is followed by a new open so the page reads it: price 100 sends the
        // consulting tap to the consulting screen, is_full 1 relabels the button and turns that
        // tap into the share dialog, and is_enrolment "1" with class 12 gives the joined state.
        plan(0).addProperty("price", 100);
        CourseSignUpDetailsActivity page = open("1");
        page.findViewById(R.id.llConsulting).performClick();
        assertEquals(PostConsultingActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        plan(0).addProperty("is_full", 1);
        page = open("1");
        assertEquals("加入学习", text(page, R.id.tvSignUp));
        page.findViewById(R.id.llConsulting).performClick();
        assertEquals("分享拼团", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        plan(0).addProperty("is_enrolment", "1");
        plan(0).addProperty("class_id", 12);
        page = open("1");
        assertEquals("已加入,去学习", text(page, R.id.tvSignUp));
        page.findViewById(R.id.tvSignUp).performClick();
        assertEquals(MSubjectVIPLearnActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removedPlanSaysSo() {
        CourseSignUpDetailsActivity page = open("999");
        assertEquals("课程已下架！", text(page, R.id.noContentTV));
    }

    @Test
    public void weChatAuthorisationIsStoredThenTheGroupIsShared() {
        // Signs in with its own token and adds user 7 carrying the same accessToken, so the ids
        // written on authorisation can be read from this record.
        signIn("token-share", 0, false);
        JsonObject user = new JsonObject();
        user.addProperty("id", 7);
        user.addProperty("accessToken", "token-share");
        records.getAsJsonArray("users").add(user);
        CourseSignUpDetailsActivity page = open("40");
        // The invite tap asks for confirmation; once it is confirmed and the looper idles, the
        // authorisation dialog must be the latest one.
        page.findViewById(R.id.ll_invite_grouping).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信授权", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The authorisation result is delivered as an event on the default EventBus; after its
        // toast appears, both ids must be on user 7 and the share dialog must be the latest.
        EventBus.getDefault().post(new ShareAuthEvent("union-1", "open-1"));
        await(() -> "授权成功，请继续操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("union-1", user.get("union_id").getAsString());
        assertEquals("open-1", user.get("open_id").getAsString());
        assertEquals("分享拼团", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
