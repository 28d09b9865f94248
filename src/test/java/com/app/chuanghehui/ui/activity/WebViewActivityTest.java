/*
 * Tests the group button on the web view screen for two kinds of group. openGroup loads a plan
 * page from the test server and passes a Group built with Gson from the server's plan data, so
 * tests can pick or edit the group JSON first. One test checks that joining a forming group first
 * asks for WeChat authorization and, once the user has a union_id, shows the class dialog; the
 * other checks that a different group loads its share URL in the web view.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.model.PublicCourseVipXCXBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The group JSON is converted to PublicCourseVipXCXBean.Group through Gson, so its field names
     * must match that bean.
     */
    private static WebViewActivity openGroup(JsonObject group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
            .putExtra(WebViewActivity.urlExtraKey, "http://localhost:18089/files/plan-40.html")
            .putExtra(CourseCompanent.GROUP, new Gson().fromJson(group, PublicCourseVipXCXBean.Group.class));
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * shownBefore is how many dialogs existed before the click; waiting for more than that makes
     * the title read belong to the new dialog.
     */
    private static String dialogTitle(int shownBefore) {
        await(() -> ShadowDialog.getShownDialogs().size() > shownBefore);
        Dialog dialog = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void joiningAFormingGroupNeedsWeChatFirst() {
        JsonObject records = records();
        signIn("token", 0, false);
        JsonObject group = records.getAsJsonArray("plans").get(1).getAsJsonObject().getAsJsonObject("group");
        WebViewActivity page = openGroup(group);
        // With no union_id on the user, joining first opens the WeChat authorization dialog.
        page.findViewById(R.id.tvGroupJoin).performClick();
        assertEquals("微信授权", dialogTitle(0));
        // Giving the first user a union_id satisfies the check; the next tap shows a dialog titled
        // with the class name, the second dialog shown.
        records.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("union_id", "union-1");
        page.findViewById(R.id.tvGroupJoin).performClick();
        assertEquals("MINI MBA 春季班", dialogTitle(1));
    }

    @Test
    public void anyOtherGroupOpensItsPage() {
        // The first plan's group is deep-copied so setting app_share_url leaves the shared data
        // unchanged.
        JsonObject group = records().getAsJsonArray("plans").get(0).getAsJsonObject().getAsJsonObject("group").deepCopy();
        group.addProperty("app_share_url", "http://localhost:18089/files/plan-1.html");
        WebViewActivity page = openGroup(group);
        page.findViewById(R.id.tvGroupJoin).performClick();
        // For this group the tap loads app_share_url in the page's own web view instead of opening
        // a dialog.
        assertEquals("http://localhost:18089/files/plan-1.html", shadowOf(page.getWebView$chuanghehui()).getLastLoadedUrl());
    }
}
