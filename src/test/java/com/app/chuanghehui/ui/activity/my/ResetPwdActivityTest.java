/*
 * Tests the password reset page: it takes the phone number from the stored login data, enables
 * Next only while all three fields are filled, counts down 60 seconds after a code is sent,
 * rejects a wrong code with a toast and, given the right code, stores the new password on the
 * server and closes.
 */
package com.app.chuanghehui.ui.activity.my;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import com.app.chuanghehui.R;
import com.google.gson.JsonObject;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    /**
     * The test server's fixture, read to get the sent SMS code and the stored password.
     */
    private JsonObject records;
    private ResetPwdActivity page;

    @Before
    public void setUp() {
        records = records();
        // The login data has to be in the chh_user preferences before the activity is built,
        // because the page fills the phone field from it during setup; commit() writes it
        // synchronously.
        RuntimeEnvironment.getApplication().getSharedPreferences("chh_user", Context.MODE_PRIVATE).edit()
            .putString("login_data", "{\"user\":{\"id\":7,\"accessToken\":\"token\",\"mobile\":\"13800138000\"}}").commit();
        page = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Requests a code and returns the value the server recorded for 13800138000, so the test can
     * type the right code or a wrong one.
     */
    private String sentCode() {
        page.findViewById(R.id.sendVerifyCodeTV).performClick();
        // Waits until the server has a code for the number and the button shows a countdown label
        // ending in "s".
        await(() -> records.getAsJsonObject("sms_codes").has("13800138000") && text(page, R.id.sendVerifyCodeTV).endsWith("s"));
        return records.getAsJsonObject("sms_codes").get("13800138000").getAsString();
    }

    @Test
    public void nextIsOnOnlyWithEveryInput() {
        assertEquals("13800138000", text(page, R.id.usrNameEt));
        assertFalse(page.findViewById(R.id.nextTV).isEnabled());
        type(R.id.verifyCodeEt, "123456");
        assertFalse(page.findViewById(R.id.nextTV).isEnabled());
        type(R.id.usrPwdEt, "secret1");
        assertTrue(page.findViewById(R.id.nextTV).isEnabled());
        // Clearing the prefilled phone number turns Next off again, so all three fields count.
        type(R.id.usrNameEt, "");
        assertFalse(page.findViewById(R.id.nextTV).isEnabled());
    }

    @Test
    public void theCodeCountsDownAndResetsThePassword() {
        String code = sentCode();
        // The countdown shows 59s right after sending, and the button stays disabled until the 60
        // seconds have run out.
        assertEquals("59s", text(page, R.id.sendVerifyCodeTV));
        assertFalse(page.findViewById(R.id.sendVerifyCodeTV).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(page.findViewById(R.id.sendVerifyCodeTV).isEnabled());
        type(R.id.usrPwdEt, "secret1");
        // Picks a code that surely differs from the sent one: 000000, unless the sent code is
        // 000000, in which case 111111.
        type(R.id.verifyCodeEt, code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.nextTV).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.verifyCodeEt, code);
        page.findViewById(R.id.nextTV).performClick();
        await(() -> page.isFinishing());
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // The password the server now stores for the first user.
        assertEquals("secret1", records.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }
}
