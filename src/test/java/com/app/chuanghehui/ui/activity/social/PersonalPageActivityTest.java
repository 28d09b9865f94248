/*
 * Robolectric tests of a user's personal page and of a topic list that cannot load. Each test
 * takes the fixture records and signs in, edits the records where the case needs other data, then
 * opens the page and waits for the feed, the header or the empty view to show what the edited
 * records imply.
 */
package com.app.chuanghehui.ui.activity.social;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.pullToRefresh;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.scrollToEnd;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.app.chuanghehui.commom.utils.BannerRouter;
import com.app.chuanghehui.ui.activity.social.dynamicTypeDetail.ThemeListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageActivityTest {
    /**
     * Fixture data from records(). Tests change it before opening a page and expect the page to
     * show the change.
     */
    private JsonObject records;

    @Before
    public void setUp() {
        records = records();
        signIn("token", 0, false);
    }

    /** The user's page as the app's avatar routes open it. */
    private static PersonalPageActivity open(String userId) {
        // The activity is built but not set up, so none of its lifecycle runs. It only serves as
        // the context that BannerRouter starts from.
        ThemeListActivity from = Robolectric.buildActivity(ThemeListActivity.class).get();
        BannerRouter.openUserPage(from, userId);
        // Launches the personal page with the intent the router actually started, so the extras
        // the router puts on it are what the page receives.
        return Robolectric.buildActivity(PersonalPageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aUsersPageShowsThemAndPagesTheirFeed() {
        JsonArray ugc = records.getAsJsonArray("ugc");
        // Adds eleven copies of the record at index 1, with ugc ids 100 to 110. The feed then
        // reaches 13 items: 10 on the first page and 3 more after scrolling to the end.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = ugc.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("ugc_id", 100 + i);
            ugc.add(copy);
        }
        PersonalPageActivity page = open("21");
        RecyclerView list = page.findViewById(R.id.newsRv);
        await(() -> list.getAdapter().getItemCount() == 10);
        await(() -> "陈晨".equals(text(page, R.id.tvHeadTitle)));
        assertEquals("星河科技 · 创始人", text(page, R.id.tvHeadDesc));
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
        // Dropping one copy leaves 12 items. A refresh that reloads from the first page therefore
        // shows 10 again, not 12 or 13.
        ugc.remove(ugc.size() - 1);
        pullToRefresh(page.findViewById(R.id.newsSR));
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aUserWithoutPostsShowsTheEmptyState() {
        // The test expects user 22 to have no posts once the record at index 4 is removed.
        records.getAsJsonArray("ugc").remove(4);
        PersonalPageActivity page = open("22");
        await(() -> page.findViewById(R.id.tvNewsEmpty).getVisibility() == View.VISIBLE);
        await(() -> "刘洋".equals(text(page, R.id.tvHeadTitle)));
    }

    @Test
    public void aTopicThatCannotLoadShowsTheError() {
        // Topic id 99 is one the test expects to fail loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeListActivity.class).putExtra("tag_id", "99").putExtra("user_id", "21");
        ThemeListActivity page = Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.tvNewsEmpty).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，下拉重试", text(page, R.id.tvNewsEmpty));
    }
}
