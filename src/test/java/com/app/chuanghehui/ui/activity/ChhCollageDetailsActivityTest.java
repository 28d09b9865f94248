/*
 * Drives the group-buying detail screen under Robolectric against the shared test records. It
 * opens the screen by plan id and asserts on its panels, dialogs and started screens. Each test
 * edits the records object from setUp before opening the screen, and expects the screen to show
 * the edited data; an edit made after a page is open is checked on a page opened afterwards. open
 * blocks until either detail data has arrived or the no-content panel is showing, so one helper
 * serves both a found plan and a removed one.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.event.ShareAuthEvent;
import com.google.gson.JsonObject;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChhCollageDetailsActivityTest {
    /**
     * Assigned in setUp before each test; the helpers and tests edit it in place.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    /**
     * Group of the second plan record; tests that edit it then open plan "40" and expect the edit
     * to show, so that record backs plan 40.
     */
    private JsonObject group() {
        return records.getAsJsonArray("plans").get(1).getAsJsonObject().getAsJsonObject("group");
    }

    /**
     * Builds and sets up the activity with plan id, toolbar title and fromAD extras, then waits;
     * the controller is returned so a test can drive later lifecycle steps such as pause and
     * resume.
     */
    private static ActivityController<ChhCollageDetailsActivity> open(String planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChhCollageDetailsActivity.class)
            .putExtra("plan_id", planId).putExtra("title", "拼团详情").putExtra("fromAD", "AD");
        ActivityController<ChhCollageDetailsActivity> controller = Robolectric.buildActivity(ChhCollageDetailsActivity.class, intent).setup();
        ChhCollageDetailsActivity page = controller.get();
        // Either condition ends the wait: a removed plan yields no detail data, so waiting on
        // getDetail alone would never be satisfied for plan "999".
        await(() -> page.getDetail() != null || shown(page, R.id.rlNoContent));
        return controller;
    }

    private static boolean shown(ChhCollageDetailsActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the title of the most recent dialog, which must use the AppCompat alert layout with a
     * title view or the cast and lookup fail.
     */
    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void formingGroupKeepsOneAvatarPerPartnerAcrossResumes() {
        ActivityController<ChhCollageDetailsActivity> controller = open("40");
        ChhCollageDetailsActivity page = controller.get();
        assertEquals("拼团详情", text(page, R.id.toolbarTitleTv));
        assertTrue(shown(page, R.id.ll_Group_froming) && !shown(page, R.id.ll_Group_unfromed));
        assertEquals("有1位好友参团，", text(page, R.id.tv_avatarsize));
        // Pausing, resuming, clearing the detail and waiting for it again forces a second load
        // onto the same page; one child in the avatar pile afterwards shows the reload did not add
        // a second avatar for the one partner.
        controller.pause().resume();
        page.setDetail(null);
        await(() -> page.getDetail() != null);
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.pl_avatar)).getChildCount());
        assertTrue(text(page, R.id.tv_lefttime).startsWith("剩余"));
        page.findViewById(R.id.ll_invite_grouping).performClick();
        assertEquals("分享拼团", dialogTitle());
        // A null KeyEvent is passed; the back path is expected to start MainActivity and finish
        // the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void unformedAndFormedGroupsShowTheirPanels() {
        // Status 1 gives the unformed panel and status 4 the formed one; each status change is
        // followed by a new open so the page reads the edited group.
        group().addProperty("status", 1);
        ChhCollageDetailsActivity page = open("40").get();
        assertTrue(shown(page, R.id.ll_Group_unfromed));
        assertEquals("发起3人成团", text(page, R.id.tv_group_number));
        assertEquals("15999.5元/年", text(page, R.id.tv_group_price));
        group().addProperty("status", 4);
        page = open("40").get();
        assertTrue(shown(page, R.id.ll_Group_fromed) && shown(page, R.id.ll_invite_hint));
        page.findViewById(R.id.tv_grouped_learn).performClick();
        assertEquals(MGuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemovedCourseSaysSoAFreeOneSignsUpAndAJoinedOneOpensItsClass() {
        assertEquals("课程已下架！", text(open("999").get(), R.id.noContentTV));
        ChhCollageDetailsActivity page = open("1").get();
        assertEquals("立即申请", text(page, R.id.tvSignUp));
        page.findViewById(R.id.tvSignUp).performClick();
        assertEquals("招生简章", dialogTitle());
        // The first plan record backs plan "1"; marking it enrolled, full and in class 12 puts the
        // button in the joined state, whose tap opens the class learning screen.
        JsonObject plan = records.getAsJsonArray("plans").get(0).getAsJsonObject();
        plan.addProperty("is_enrolment", "1");
        plan.addProperty("is_full", 1);
        plan.addProperty("class_id", 12);
        ChhCollageDetailsActivity joined = open("1").get();
        assertEquals("已加入,去学习", text(joined, R.id.tvSignUp));
        joined.findViewById(R.id.tvSignUp).performClick();
        assertEquals(MSubjectVIPLearnActivity.class.getName(), shadowOf(joined).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatAuthorisationStoresTheIdsAndShares() {
        JsonObject user = records.getAsJsonArray("users").get(0).getAsJsonObject();
        open("40");
        // The authorisation result is delivered as an event on the default EventBus; the test
        // waits for the success toast and only then reads the ids from the user record and checks
        // the share dialog.
        EventBus.getDefault().post(new ShareAuthEvent("union-9", "open-9"));
        await(() -> "授权成功，请继续操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("union-9", user.get("union_id").getAsString());
        assertEquals("open-9", user.get("open_id").getAsString());
        assertEquals("分享拼团", dialogTitle());
    }
}
