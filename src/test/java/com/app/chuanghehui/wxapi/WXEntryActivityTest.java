/*
 * Robolectric test of WXEntryActivity handling WeChat's reply to an authorisation request. answer
 * builds a SendAuth.Resp and sends it to the app's own package through MMessageActV2. It returns
 * the intent that send started. The test feeds a refusal and then a grant to two entry activities
 * and checks the signed-in user's fixture record.
 */
package com.app.chuanghehui.wxapi;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.app.chuanghehui.ui.activity.CourseSignUpDetailsActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The intent WeChat sends back with its answer to an authorisation request. */
    private static Intent answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "group_share";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The intent MMessageActV2.send started is taken from the shadow application and given the
        // token extra before the entry activity reads it.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void aGrantedAuthorisationReachesTheScreenThatAsked() {
        // The user record is taken before signIn and read after the grant, so the test expects
        // union_id to be written into this same object.
        JsonObject user = records().getAsJsonArray("users").get(0).getAsJsonObject();
        signIn("token", 0, false);
        // The sign-up page is opened first, as the screen that asked for authorisation.
        Robolectric.buildActivity(CourseSignUpDetailsActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CourseSignUpDetailsActivity.class).putExtra("plan_id", "40")).setup();
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertTrue(refused.isFinishing());
        // A cancelled reply finishes the entry activity without touching the user record.
        assertFalse(user.has("union_id"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "wxcode-1")).setup().get();
        await(() -> user.has("union_id"));
        // The test expects both ids to be built from the code wxcode-1, as union-wxcode-1 and
        // open-wxcode-1.
        assertEquals("union-wxcode-1", user.get("union_id").getAsString());
        assertEquals("open-wxcode-1", user.get("open_id").getAsString());
        assertTrue(entry.isFinishing());
    }
}
