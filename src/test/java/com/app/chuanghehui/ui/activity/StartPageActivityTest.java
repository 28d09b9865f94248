/*
 * Tests the launch screen's start flow: the license dialog on first launch, config loading, the
 * version check and package download, the splash ad handoff, routing by sign-in state, guest
 * account creation and deep links. Most tests call agreed() first so the dialog is skipped, then
 * edit the server's config, splash or users data in records before launch. nextStarted(page) is
 * the point where the flow has reached its next screen; assertions then read the started intent,
 * saved settings or the shared ConfigHolder and UserController state. The version test calls
 * hasNewVersion directly with pairs of version strings.
 */
package com.app.chuanghehui.ui.activity;

import static com.app.chuanghehui.TestServer.agreed;
import static com.app.chuanghehui.TestServer.nextStarted;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import com.app.chuanghehui.commom.utils.AppUtils;
import com.app.chuanghehui.commom.utils.CommonUtilsKt;
import com.app.chuanghehui.commom.utils.ConfigHolder;
import com.app.chuanghehui.commom.utils.UserController;
import com.app.chuanghehui.model.AdBean;
import com.app.chuanghehui.ui.activity.login.GuestModeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    /**
     * Server data from records(); tests edit config, splash and users here before launching so
     * StartPageActivity reads the changes.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        // No signIn in setUp; tests that need a user call it themselves, the others start with no
        // token.
        records = records();
    }

    private static StartPageActivity launch(Intent intent) {
        return Robolectric.buildActivity(StartPageActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeingGoesOn() {
        // Without agreed() the license dialog is the first thing shown.
        StartPageActivity page = launch(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing stores "1" under AllowAgreementLicense, the value that lets later launches skip
        // the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", CommonUtilsKt.getSavedString(page, "AllowAgreementLicense"));
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() {
        StartPageActivity page = launch(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing finishes the screen and saves nothing, so the dialog would show again on the
        // next launch.
        assertTrue(page.isFinishing());
        assertNull(CommonUtilsKt.getSavedString(page, "AllowAgreementLicense"));
    }

    @Test
    public void laterLaunchSkipsAgreementAndLoadsConfig() {
        agreed();
        StartPageActivity page = launch(null);
        // Having agreed, no dialog is created, so getLatestDialog returns null.
        assertNull(ShadowDialog.getLatestDialog());
        // Lets the start flow reach its next screen so the config request has finished before the
        // checks.
        nextStarted(page);
        assertEquals("1.0.0", ConfigHolder.Companion.getConfigBean().getApp_version());
        // The telephone from config is copied into the "chh_settings" preferences.
        assertEquals("400-820-8820", page.getSharedPreferences("chh_settings", Context.MODE_PRIVATE).getString("telephone", null));
    }

    @Test
    public void newerVersionDownloadsThePackageAndInstallsIt() throws Exception {
        agreed();
        // A server version higher than the app's own triggers a download instead of the normal
        // start.
        records.getAsJsonObject("config").addProperty("app_version", "1.0.10");
        StartPageActivity page = launch(null);
        Intent install = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under external files as chuanghehui-<version>.apk, here
        // chuanghehui-1.0.10.apk, and must match the server's stub file byte for byte.
        File file = new File(page.getExternalFilesDir(null), "chuanghehui-1.0.10.apk");
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/files/chuanghehui.apk").toPath())), new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void failedDownloadLetsTheAppStart() {
        agreed();
        signIn("token", 0, false);
        // Version "2.0" is newer, but the download URL names a file the server lacks, so the
        // download fails.
        records.getAsJsonObject("config").addProperty("app_version", "2.0");
        records.getAsJsonObject("config").addProperty("download_url", "files/none.apk");
        StartPageActivity page = launch(null);
        // A failed download does not block startup: MainActivity still opens and a toast names the
        // version that failed.
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("新版本2.0下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionsCompareByNumber() {
        // hasNewVersion(a, b) is true when a is newer than b, comparing dot-separated parts as
        // numbers: 10 beats 9 in "1.10.0" against "1.9.9", though as text "1.9" would sort later.
        assertTrue(AppUtils.LoginGuard.INSTANCE.hasNewVersion("1.10.0", "1.9.9"));
        // "1.0" against "1.0.0" is not newer, so a missing part counts as no higher than zero;
        // "1.2.0" loses to "1.10" since 2 < 10.
        assertFalse(AppUtils.LoginGuard.INSTANCE.hasNewVersion("1.0", "1.0.0"));
        assertFalse(AppUtils.LoginGuard.INSTANCE.hasNewVersion("1.2.0", "1.10"));
        assertTrue(AppUtils.LoginGuard.INSTANCE.hasNewVersion("1.0.0.1", "1.0"));
    }

    @Test
    public void splashAdGoesToTheAdScreen() {
        agreed();
        JsonObject ad = new JsonObject();
        // A splash entry holds type, a relative cover_url and target_value; the screen passes them
        // on as an AdBean.
        ad.addProperty("type", "school_course");
        ad.addProperty("cover_url", "files/ad.png");
        ad.addProperty("target_value", "40");
        JsonArray splash = new JsonArray();
        splash.add(ad);
        records.add("splash", splash);
        StartPageActivity page = launch(null);
        Intent next = nextStarted(page);
        assertEquals(SplashV2Activity.class.getName(), next.getComponent().getClassName());
        // The relative cover path comes out prefixed with the server address on port 18089, and
        // AdBean is compared by equality with the expected value.
        assertEquals(new AdBean("school_course", "http://localhost:18089/files/ad.png", "40"), next.getSerializableExtra("content"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedInUsersGoToMainOrGuestMode() {
        agreed();
        // Token with 0 and false goes to MainActivity; a 1 in the second argument, or true in the
        // third with or without a token, goes to GuestModeActivity.
        signIn("token", 0, false);
        assertEquals(MainActivity.class.getName(), nextStarted(launch(null)).getComponent().getClassName());
        signIn("token", 1, false);
        assertEquals(GuestModeActivity.class.getName(), nextStarted(launch(null)).getComponent().getClassName());
        signIn("token", 0, true);
        assertEquals(GuestModeActivity.class.getName(), nextStarted(launch(null)).getComponent().getClassName());
        signIn("", 0, true);
        assertEquals(GuestModeActivity.class.getName(), nextStarted(launch(null)).getComponent().getClassName());
    }

    @Test
    public void withoutTokenAGuestAccountIsMadeAndKept() {
        agreed();
        // With no token the start flow creates a guest account on the server before opening
        // MainActivity.
        StartPageActivity page = launch(null);
        assertEquals(MainActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
        String token = UserController.instance.getUser().getAccessToken();
        assertFalse(token.isEmpty());
        assertTrue(UserController.instance.isGuestUser());
        // The newest user record on the server must carry the same accessToken the app now holds
        // and a 32-character apple_id.
        JsonObject user = records.getAsJsonArray("users").get(records.getAsJsonArray("users").size() - 1).getAsJsonObject();
        assertEquals(token, user.get("accessToken").getAsString());
        assertEquals(32, user.get("apple_id").getAsString().length());
        // Clearing the token and removing users makes guest creation fail; the launch must still
        // reach MainActivity and finish.
        signIn("", 0, false);
        records.remove("users");
        StartPageActivity failed = launch(null);
        assertEquals(MainActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
        assertTrue(failed.isFinishing());
        records();
    }

    @Test
    public void deepLinkReachesTheRouter() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("chuanghehui://open?method=lesson")));
        assertEquals("lesson", MainActivity.Companion.getRouter().getMethod());
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("chuanghehui://open?method=course&id=3")));
        // The router also keeps the whole link, parameters included, as its URL.
        assertEquals("chuanghehui://open?method=course&id=3", MainActivity.Companion.getRouter().getUrl());
    }
}
