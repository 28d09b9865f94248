/*
 * Robolectric tests of the answer composer opened from a question and of the PostViewModel behind
 * it. Each test opens the composer with a question of id 61. It feeds picker and friend-chooser
 * results back through the shadow activity, publishes, and checks the fixture ugc records, the
 * names in SERVER.objects() and the latest toast. Draft tests destroy one composer and open
 * another to see what comes back. The view model's LiveData fields hold Kotlin Result values, so
 * the value and set helpers unwrap and wrap them by reflection.
 */
package com.app.chuanghehui.ui.activity.social;

import static com.app.chuanghehui.TestServer.SERVER;
import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.freshClicks;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.config.AppConfig;
import com.app.chuanghehui.model.ArticleItem;
import com.app.chuanghehui.model.LinkedCourse;
import com.app.chuanghehui.model.QuestionBase;
import com.app.chuanghehui.ui.activity.social.ViewModel.PostViewModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Result;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The answer composer opened by a question row, and the post view model it creates. */
@RunWith(RobolectricTestRunner.class)
public class PostAnswerActivityTest {
    /**
     * Fixture data from records(). Publishing is expected to append to its ugc array and to update
     * the records already there.
     */
    private JsonObject records;

    @Before
    public void setUp() throws Exception {
        // The view models' factory is kept across tests with the first test's application.
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Clearing the static holder makes the next request for the application factory build a
        // new one from the current test's application.
        factory.set(null, null);
        records = records();
        signIn("token", 0, false);
        // Empties the stored uploads, so the contains checks in a test see only what that test
        // uploaded.
        SERVER.objects().clear();
    }

    /** The composer as the question row opens it. */
    private static ActivityController<PostAnswerActivity> composer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostAnswerActivity.class)
            .putExtra("question", new QuestionBase("如何做好年度规划？", 61));
        // setup runs create, start and resume, so the composer is on screen and its view model
        // exists before a test reads it.
        return Robolectric.buildActivity(PostAnswerActivity.class, intent).setup();
    }

    private static PostViewModel model(PostAnswerActivity page) {
        // With the activity as the store, the provider returns the PostViewModel already kept
        // there under the class's default key, if the activity made one, instead of creating a
        // second one.
        return new ViewModelProvider(page).get(PostViewModel.class);
    }

    /** The value a LiveData of the view model holds, out of its Result. */
    @SuppressWarnings("unchecked")
    private static <T> T value(LiveData<?> live) throws Exception {
        // Result is a Kotlin value class, so the LiveData holds a boxed Result and unbox-impl
        // returns what it wraps. A failed Result would give its failure holder rather than a T, so
        // this helper is used only where a success is expected.
        return live.getValue() == null ? null : (T) Result.class.getMethod("unbox-impl").invoke(live.getValue());
    }

    /**
     * Wraps the value in a Result through the static box-impl before storing it, matching what
     * value reads back. setValue needs the main thread, which is where these Robolectric tests
     * run.
     */
    @SuppressWarnings("unchecked")
    private static void set(MutableLiveData<?> live, Object value) throws Exception {
        ((MutableLiveData<Object>) live).setValue(Result.class.getMethod("box-impl", Object.class).invoke(null, value));
    }

    private static void pickPictures(PostAnswerActivity page, int count) throws Exception {
        Thread.sleep(1000); // the picker does not open twice within 800 ms
        // The click starts the picker for a result. The intent it started is taken below and
        // answered with the chosen media.
        page.findViewById(R.id.addImageTv).performClick();
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(page.getCacheDir(), "answer-" + i + ".png");
            // Each picture is a copy of a fixture image named answer-i.png in the cache dir.
            // Picture i is therefore expected to be stored as chh-oss/answer-i.png and linked as
            // RES_BASE_URL plus /answer-i.png.
            Files.copy(new File("stubs/server/files/goods-1.png").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            LocalMedia picture = new LocalMedia();
            picture.setPath(file.getPath());
            media.add(picture);
        }
        // PictureSelector.putIntentResult packs the list into the result intent, which the page
        // reads as the picker's answer.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    private static void pickFriends(PostAnswerActivity page) {
        page.findViewById(R.id.atFriendTv).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseFriendActivity.class.getName(), chooser.getComponent().getClassName());
        // Passes two friends, users 21 and 22, which the composer is expected to insert into the
        // answer text as "@陈晨 @刘洋 ".
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("friends",
            "[{\"user_id\":21,\"nickname\":\"陈晨\"},{\"user_id\":22,\"nickname\":\"刘洋\"}]"));
    }

    /**
     * Publishing appends, so the last ugc record is the one just posted.
     */
    private JsonObject newest() {
        JsonArray ugc = records.getAsJsonArray("ugc");
        return ugc.get(ugc.size() - 1).getAsJsonObject();
    }

    private void publish(PostAnswerActivity page) {
        // isShown also requires every ancestor to be visible, so this assertion fails if the
        // publish button sits in a hidden toolbar.
        assertTrue(page.findViewById(R.id.baseRightTv).isShown());
        page.findViewById(R.id.baseRightTv).performClick();
    }

    @Test
    public void anAnswerKeepsTheFriendsItStillNamesAndReachesItsQuestion() throws Exception {
        PostAnswerActivity page = composer().get();
        assertEquals("如何做好年度规划？", text(page, R.id.questionTv));
        pickFriends(page);
        EditText answer = page.findViewById(R.id.answerEt);
        assertEquals("@陈晨 @刘洋 ", answer.getText().toString());
        // The text now names only 陈晨. Publishing is expected to drop 刘洋: the friends LiveData goes
        // from 2 entries to 1, and the record keeps only user 21.
        answer.setText("先定目标 @陈晨");
        publish(page);
        // value throws checked exceptions, which this lambda cannot, so they are rethrown
        // unchecked.
        await(() -> {
            try {
                return this.<List<?>>value(model(page).getFriendsLive()).size() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        await(page::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject posted = newest();
        // 6 is the object_type the posted answer is expected to carry.
        assertEquals(6, posted.get("object_type").getAsInt());
        assertEquals("先定目标 @陈晨", posted.getAsJsonObject("answers").get("content").getAsString());
        assertEquals("[{\"user_id\":21,\"nickname\":\"陈晨\"}]", posted.getAsJsonObject("answers").get("friends").toString());
        // The record at index 4 holds the question, and its answer_num must read 2 once this
        // answer is posted.
        assertEquals(2, records.getAsJsonArray("ugc").get(4).getAsJsonObject().getAsJsonObject("questions").get("answer_num").getAsInt());
    }

    @Test
    public void ninePicturesFinishingTogetherAreAllOnStorageBeforeTheAnswer() throws Exception {
        PostAnswerActivity page = composer().get();
        // Nine pictures arrive in one result, and the label counts them as 图片(9).
        pickPictures(page, 9);
        assertEquals("图片(9)", text(page, R.id.addImageTv));
        ((EditText) page.findViewById(R.id.answerEt)).setText("看图");
        publish(page);
        await(page::isFinishing);
        JsonArray imgs = newest().getAsJsonObject("answers").getAsJsonArray("imgs");
        // Order must hold: image i in the record is answer-i.png, and its object must be in
        // storage.
        for (int i = 0; i < 9; i++) {
            assertEquals(AppConfig.RES_BASE_URL + "/answer-" + i + ".png", imgs.get(i).getAsString());
            assertEquals(true, SERVER.objects().contains("chh-oss/answer-" + i + ".png"));
        }
    }

    @Test
    public void aFailedUploadEndsInFailureAndPostsNothing() throws Exception {
        PostAnswerActivity page = composer().get();
        int before = records.getAsJsonArray("ugc").size();
        pickPictures(page, 2);
        // The bucket is changed after picking and before publishing, so the upload gets a storage
        // token naming a bucket the test expects to be refused.
        records.getAsJsonObject("oss_token").addProperty("bucket", "missing");
        publish(page);
        await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the composer stays open and no record is appended, so the ugc count equals
        // the count taken before picking.
        assertFalse(page.isFinishing());
        assertEquals(before, records.getAsJsonArray("ugc").size());
    }

    @Test
    public void theAnswerDraftComesBackWithoutItsTopicsAndGoesOnceItIsPublished() throws Exception {
        ActivityController<PostAnswerActivity> first = composer();
        PostAnswerActivity page = first.get();
        pickPictures(page, 2);
        pickFriends(page);
        RecyclerView topics = page.findViewById(R.id.topicsRv);
        // The topics list must load its two rows before one can be picked.
        await(() -> topics.getAdapter().getItemCount() == 2);
        freshClicks();
        rows(topics).get(0).performClick();
        assertEquals("#战略管理", text(page, R.id.topicsTv));
        // The draft is expected to be saved by the time the first composer is destroyed, since the
        // next composer restores it.
        first.pause().stop().destroy();

        PostAnswerActivity again = composer().get();
        assertEquals("@陈晨 @刘洋 ", text(again, R.id.answerEt));
        assertEquals("图片(2)", text(again, R.id.addImageTv));
        assertEquals(2, this.<List<?>>value(model(again).getFriendsLive()).size());
        // Topics are left out of the draft. The restored composer shows an empty topic label,
        // while the text, two pictures and two friends come back.
        assertEquals("", text(again, R.id.topicsTv));
        publish(again);
        await(again::isFinishing);
        // A fresh composer opened after publishing starts empty, so publishing removes the draft.
        assertEquals("", text(composer().get(), R.id.answerEt));
    }

    @Test
    public void eachDraftFileKeepsTheFieldsItsKindHas() throws Exception {
        // Each draft file keeps a different set of fields. opinion_cache drops the title.
        // article_cache drops the text and the pictures but keeps the article pieces. other_cache
        // keeps the title, the text and one picture but no pieces. All three keep the course and
        // the privacy value.
        for (String file : Arrays.asList("opinion_cache", "article_cache", "other_cache")) {
            // saved and restored come from different composers, so values can reach restored only
            // through the draft file. That file is read back with the same "t" argument it was
            // saved with.
            PostViewModel saved = model(composer().get());
            set(saved.getImagesData(), new ArrayList<>(Arrays.asList("/a.png")));
            set(saved.getCourseData(), new LinkedCourse(5, 0, 9, "专栏"));
            set(saved.getPrivacyData(), "仅自己可见");
            saved.saveDraft("正文", "t", file, "标题", Arrays.asList(new ArticleItem("/b.png")));

            PostViewModel restored = model(composer().get());
            restored.restoreDraft("t", file);
            assertEquals(file, "opinion_cache".equals(file) ? null : "标题", value(restored.getTitleLive()));
            assertEquals(file, "article_cache".equals(file) ? null : "正文", value(restored.getTextLive()));
            // An article draft gives an empty picture list rather than null, which the size() call
            // here relies on.
            assertEquals(file, "article_cache".equals(file) ? 0 : 1, this.<List<?>>value(restored.getImagesLive()).size());
            List<ArticleItem> articles = value(restored.getArticlesLive());
            assertEquals(file, "article_cache".equals(file) ? "/b.png" : null, articles == null ? null : articles.get(0).getImage());
            assertEquals(file, "专栏", this.<LinkedCourse>value(restored.getCourseLive()).getTitle());
            assertEquals(file, "仅自己可见", value(restored.getLimitLive()));
        }
    }

    @Test
    public void theOtherKindsCarryTheirTopicsCourseAndText() throws Exception {
        PostAnswerActivity page = composer().get();
        RecyclerView topics = page.findViewById(R.id.topicsRv);
        await(() -> topics.getAdapter().getItemCount() == 2);
        freshClicks();
        // Row 1 is the topic the viewpoint record is expected to carry as tag 2.
        rows(topics).get(1).performClick();
        PostViewModel model = model(page);
        set(model.getCourseData(), new LinkedCourse(5, 0, 9, "专栏"));
        int count = records.getAsJsonArray("ugc").size();
        // Per the records checked below, the fourth argument picks the kind: 1 viewpoint, 2
        // question, 3 shared article. The third argument is stored as privacy, as the question's
        // value of 4 shows.
        model.publish("观点正文", null, 1, 1, null);
        // Publishing here bypasses the button, so completion is read from the ugc count growing by
        // one per call.
        await(() -> records.getAsJsonArray("ugc").size() == count + 1);
        assertEquals("观点正文", newest().getAsJsonObject("viewpoints").get("content").getAsString());
        assertEquals("[2]", newest().getAsJsonArray("tags").toString());
        // The course set on the model goes into the record as course_id 5, type 2, class_id 9 and
        // title 专栏.
        assertEquals("{\"course_id\":5,\"type\":2,\"class_id\":9,\"title\":\"专栏\"}", newest().get("course").toString());
        model.publish("问题描述", "问题标题", 4, 2, null);
        await(() -> records.getAsJsonArray("ugc").size() == count + 2);
        assertEquals("问题标题", newest().getAsJsonObject("questions").get("title").getAsString());
        assertEquals(4, newest().get("privacy").getAsInt());
        // For a shared article, the second argument becomes the record's title and the first
        // becomes the reason content.
        model.publish("值得一读", "http://example.org/a", 1, 3, null);
        await(() -> records.getAsJsonArray("ugc").size() == count + 3);
        assertEquals("http://example.org/a", newest().getAsJsonObject("third_articles").get("title").getAsString());
        assertEquals("值得一读", newest().getAsJsonObject("third_articles").getAsJsonObject("reason").get("content").getAsString());
    }

    @Test
    public void aColumnArticlesPicturesAreRewrittenToTheirStorageAddresses() throws Exception {
        PostAnswerActivity page = composer().get();
        File picture = new File(page.getCacheDir(), "column-1.png");
        Files.copy(new File("stubs/server/files/goods-1.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        int count = records.getAsJsonArray("ugc").size();
        // A piece with no image sits before the picture piece. Index 1 holds the local path that
        // must be rewritten.
        List<ArticleItem> pieces = Arrays.asList(new ArticleItem(null), new ArticleItem(picture.getPath()));
        model(page).submitArticle("我的专栏", new ArrayList<>(Arrays.asList(picture.getPath())), pieces, 1);
        await(() -> records.getAsJsonArray("ugc").size() == count + 1);
        String address = AppConfig.RES_BASE_URL + "/column-1.png";
        // submitArticle changes the passed piece in place, so the caller's list sees the storage
        // address after the upload.
        assertEquals(address, pieces.get(1).getImage());
        assertEquals("我的专栏", newest().getAsJsonObject("articles").get("title").getAsString());
        assertEquals(address, newest().getAsJsonObject("articles").get("cover").getAsString());
        assertEquals(true, SERVER.objects().contains("chh-oss/column-1.png"));
    }
}
