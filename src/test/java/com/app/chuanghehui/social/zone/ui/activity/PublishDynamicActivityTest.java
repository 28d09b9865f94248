/*
 * Robolectric tests of the post composer. composer() reaches it as a user does: through the zone's
 * send sheet, the album entry and a picker result faked from pictures(); one test builds it
 * directly with no pictures. Submitting uploads the pictures to the object storage kept by SERVER
 * and then posts the text with their URLs. setUp clears the stored objects so tests can count them
 * afterwards, and newest() reads the post the server stored. spinning() tells whether a progress
 * dialog is still up, so each failure is checked to both toast and stop the spinner.
 */
package com.app.chuanghehui.social.zone.ui.activity;

import static com.app.chuanghehui.TestServer.SERVER;
import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureSelectionConfig;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
        // Clears the stored objects so each test counts only its own uploads.
        SERVER.objects().clear();
    }

    /** Pictures on the device, as the picker hands them back: the i-th is i + 1 pixels wide. */
    private static ArrayList<LocalMedia> pictures(int count) throws Exception {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture-" + i + ".png");
            // Writes a real PNG whose width records its order, so the uploaded names show which
            // picture went where.
            ImageIO.write(new BufferedImage(i + 1, 1, BufferedImage.TYPE_INT_RGB), "png", file);
            LocalMedia picture = new LocalMedia();
            picture.setPath(file.getPath());
            media.add(picture);
        }
        return media;
    }

    /** The composer as the zone opens it with the picker's result. */
    private static PublishDynamicActivity composer(int count) throws Exception {
        SchoolMatesZoneActivity zone = Robolectric.buildActivity(SchoolMatesZoneActivity.class).setup().get();
        zone.findViewById(R.id.sendDynamicTv).performClick();
        // Gives the sheet a second before its album entry is clicked.
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        Intent picker = shadowOf(zone).getNextStartedActivityForResult().intent;
        // Hands the picker's result back to the zone, which then starts the composer with the
        // chosen pictures.
        shadowOf(zone).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(count)));
        Intent opened = shadowOf(zone).getNextStartedActivity();
        return Robolectric.buildActivity(PublishDynamicActivity.class, opened).setup().get();
    }

    private static RecyclerView tiles(PublishDynamicActivity page) {
        return page.findViewById(R.id.edit_dynamic_res_rv);
    }

    private static boolean spinning() {
        // Only a showing ProgressDialog counts; a dismissed one, or another dialog shown after it,
        // reads as not spinning.
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private JsonObject newest() {
        // The newly published post is expected at index 0.
        return records.getAsJsonArray("dynamics").get(0).getAsJsonObject();
    }

    @Test
    public void theComposerHoldsNinePicturesAndATileRemovesItsPicture() throws Exception {
        PublishDynamicActivity page = composer(10);
        // Of ten picked pictures nine are kept; the tenth tile is the add tile, hidden while nine
        // pictures fill the grid.
        assertEquals(10, tiles(page).getAdapter().getItemCount());
        assertEquals(View.GONE, rows(tiles(page)).get(9).findViewById(R.id.resAdd_iv).getVisibility());
        // Deleting tile 0 drops picture-0, leaving pictures 1 to 8 and the add tile at index 8.
        rows(tiles(page)).get(0).findViewById(R.id.delteRes_iv).performClick();
        assertEquals(9, tiles(page).getAdapter().getItemCount());
        assertTrue(page.resList.get(0).endsWith("picture-1.png"));
        Thread.sleep(1000);
        assertTrue(rows(tiles(page)).get(8).findViewById(R.id.resAdd_iv).isShown());
        rows(tiles(page)).get(8).findViewById(R.id.resAdd_iv).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());
        // The picker is opened with the eight current pictures as its selection; picking ten again
        // is then cut back to nine.
        assertEquals(8, PictureSelectionConfig.getInstance().selectionMedias.size());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures(10)));
        assertEquals(9, page.resList.size());
        assertEquals(9, page.resItemAdapter.getSelectedMedias().size());
    }

    @Test
    public void textAloneIsReleasedAndNothingIsRefused() {
        // Built with no intent, so the composer starts without pictures.
        PublishDynamicActivity page = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        page.findViewById(R.id.submit_dynamic_tv).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.send_sentence_edittext)).setText("周末一起爬山");
        page.findViewById(R.id.submit_dynamic_tv).performClick();
        await(page::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周末一起爬山", newest().get("content").getAsString());
        // A text-only post is stored with an empty resources array.
        assertEquals(0, newest().getAsJsonArray("resources").size());
    }

    @Test
    public void picturesGoToStorageThenThePostAndAFailureCanBeRetried() throws Exception {
        PublishDynamicActivity page = composer(6);
        List<String> shown = new ArrayList<>(page.resList);
        // With this bucket name the upload fails; the page must toast, stop the spinner and keep
        // the tiles unchanged so the user can retry.
        records.getAsJsonObject("oss_token").addProperty("bucket", "missing");
        page.findViewById(R.id.submit_dynamic_tv).performClick();
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !spinning());
        assertEquals(shown, page.resList);
        records.getAsJsonObject("oss_token").addProperty("bucket", "chh-oss");
        page.findViewById(R.id.submit_dynamic_tv).performClick();
        await(page::isFinishing);
        // Exactly six stored objects after the retry, so the failed try left none.
        assertEquals(6, SERVER.objects().size());
        assertEquals(shown, page.resList);
        JsonArray resources = newest().getAsJsonArray("resources");
        assertEquals(6, resources.size());
        for (int i = 0; i < 6; i++) {
            // Stored last tile first, as the feed shows them reversed: the first is 6 pixels wide.
            String url = resources.get(i).getAsJsonObject().get("path").getAsString();
            // Each URL ends in an eight-digit segment, the segment 7, a 36-character UUID and the
            // picture's width and height, from 6_1 for the first resource down to 1_1.
            assertTrue(url, url.matches(AppConfig.RES_BASE_URL + "/dynamic/\\d{8}/7/[-0-9a-f]{36}_" + (6 - i) + "_1\\.jpg"));
            // The path past baseUrl must be one of the stored object keys, so each posted URL
            // points at an uploaded picture.
            assertTrue(SERVER.objects().contains(url.substring(AppConfig.baseUrl.length())));
        }
    }

    @Test
    public void aRefusedTokenStopsTheSpinner() throws Exception {
        PublishDynamicActivity page = composer(1);
        // Switching to another token after the composer is open gets the upload refused; the page
        // must toast, stop the spinner and stay open.
        signIn("expired", 0, false);
        page.findViewById(R.id.submit_dynamic_tv).performClick();
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !spinning());
        assertFalse(page.isFinishing());
    }
}
