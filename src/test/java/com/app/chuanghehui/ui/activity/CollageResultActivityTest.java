/*
 * Checks the payment-result screen and the activity sign-up result screen under Robolectric. The
 * payment tests open the result screen for an order that is still unpaid and see the failure
 * panel. They then mark the order paid in the shared records and tap retry, so the same page must
 * query the order again and switch to its success view. The group-order test also attaches a
 * copied group with two partners to the first plan, then edits that copy and opens a new page to
 * reach the already-opened state. The last test builds its screen from intent extras and checks
 * its labels and the two screens it leads to.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.app.chuanghehui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollageResultActivityTest {
    /**
     * Assigned in setUp; pay and the tests edit it in place before the screens read it.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    /** Marks the order paid, as the payment service would once the user has paid. */
    private void pay(int order) {
        // The index is a position in the orders array: in these tests 0 is the order behind
        // "T1001" and 1 the one behind "G2001".
        records.getAsJsonArray("orders").get(order).getAsJsonObject().addProperty("paid", true);
    }

    /**
     * Every screen here is opened with payResult "1" and the wechat pay type; only the trade
     * number, the order type and the plan id vary.
     */
    private static CollageResultActivity open(String outTradeNo, String type, String planId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageResultActivity.class)
            .putExtra("payResult", "1").putExtra("out_trade_no", outTradeNo).putExtra("type", type)
            .putExtra("pay_type", "wechat").putExtra("plan_id", planId);
        return Robolectric.buildActivity(CollageResultActivity.class, intent).setup().get();
    }

    private static boolean shown(CollageResultActivity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anUnpaidOrderFailsAndARetryAfterPayingSucceeds() {
        CollageResultActivity page = open("T1001", "course", "40");
        // An unpaid order must first show the failure panel, which holds the retry button tapped
        // next.
        await(() -> shown(page, R.id.llFailure));
        pay(0);
        page.findViewById(R.id.tvAgain).performClick();
        // Waits on both the panel and a non-empty title, so the title assertion below does not
        // read the view before it is filled.
        await(() -> shown(page, R.id.llSuccess) && text(page, R.id.tv_first_title).length() > 0);
        assertEquals("报名成功", text(page, R.id.tv_first_title));
        // The copy button must put the advisor id on the system clipboard and confirm with a
        // toast; both are read back.
        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chh-advisor", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidGroupOrderShowsTheGroupOrTheOpenedPlan() {
        // deepCopy leaves plan 40's own group untouched while this copy, given two partner
        // avatars, is attached to the first plan so group order "G2001" for plan "1" has a group
        // to show; Gson's add keeps the same object, so the status edit further down reaches the
        // group the next page reads.
        JsonObject group = records.getAsJsonArray("plans").get(1).getAsJsonObject().getAsJsonObject("group").deepCopy();
        JsonArray partners = new JsonArray();
        partners.add("files/goods-1.png");
        partners.add("files/goods-1.png");
        group.getAsJsonObject("group_partner").add("avatar", partners);
        records.getAsJsonArray("plans").get(0).getAsJsonObject().add("group", group);
        CollageResultActivity unpaid = open("G2001", "group", "1");
        await(() -> shown(unpaid, R.id.llFailure));
        pay(1);
        unpaid.findViewById(R.id.tvAgain).performClick();
        CollageResultActivity page = unpaid;
        await(() -> shown(page, R.id.ic_create_group));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("参团成功", text(page, R.id.tv_title_rule));
        assertEquals("1名", text(page, R.id.tv_need_num));
        // Two children in the head pile, one for each entry put in the partner avatar array, even
        // though both entries name the same file.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.pile_head)).getChildCount());
        page.findViewById(R.id.ll_share_grouped).performClick();
        Intent poster = shadowOf(page).getNextStartedActivity();
        assertEquals(QQBImageEditActivity.class.getName(), poster.getComponent().getClassName());
        // The poster editor must receive the group under the CourseCompanent.GROUP key.
        assertTrue(poster.hasExtra(CourseCompanent.GROUP));
        // Status 4 on the attached copy turns a fresh page for the same order into the
        // already-opened state.
        group.addProperty("status", 4);
        CollageResultActivity opened = open("G2001", "group", "1");
        await(() -> shown(opened, R.id.ll_notCard));
        assertEquals("您已开通了MINI MBA 春季班", text(opened, R.id.tv_Title));
    }

    @Test
    public void activitySignUpResultShowsTheTicketAndGoesOn() {
        // ticket_type 2 is expected to give the free-ticket label, and activity_id "9" must come
        // back as the medium_id of the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignResultActivity.class)
            .putExtra("type", "1").putExtra("ticket_type", 2).putExtra("activity_name", "创业沙龙")
            .putExtra("time", "2026-12-20 14:00").putExtra("address", "上海").putExtra("activity_id", "9");
        SignResultActivity page = Robolectric.buildActivity(SignResultActivity.class, intent).setup().get();
        assertEquals("恭喜你报名成功！", text(page, R.id.tvTitle));
        assertEquals("已出票", text(page, R.id.tv_state_sign_result));
        assertEquals("免费票", text(page, R.id.tv_ticket_sign_result));
        assertEquals("创业沙龙", text(page, R.id.tv_title_sign_result));
        page.findViewById(R.id.rl_backtomain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this read sees only what tvSee
        // started, not the main screen from the tap before.
        page.findViewById(R.id.tvSee).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("medium_id"));
        assertTrue(page.isFinishing());
    }
}
