/*
 * Tests two store pages: the points mall lists its goods and opens a good's detail page with that
 * good's id, and the VIP group purchase page recomputes its total from the number of years, at
 * 2999 per year, never going below one year.
 */
package com.app.chuanghehui.ui.activity.my;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreStoreActivityTest {

    @Test
    public void theMallListsItsGoodsAndOpensOne() {
        records();
        signIn("token", 0, false);
        ScoreStoreActivity page = Robolectric.buildActivity(ScoreStoreActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rvCommodity);
        // The adapter is set only after the goods request returns, so its presence marks the list
        // as loaded.
        await(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals("创合汇笔记本", text(rows.get(0), R.id.tv_title));
        assertEquals("500积分", text(rows.get(1), R.id.tv_point));
        ImageView icon = rows.get(0).findViewById(R.id.iv_icon);
        // The row's image loads separately from the row text, so the test waits for it before
        // clicking.
        await(() -> icon.getDrawable() != null);
        rows.get(0).performClick();
        Intent good = shadowOf(page).getNextStartedActivity();
        assertEquals(ScoreStoreDetailActivity.class.getName(), good.getComponent().getClassName());
        // The first good is passed on by its id, "1", as a string extra.
        assertEquals("1", good.getStringExtra("id"));
    }

    @Test
    public void minusLowersTheYearsButNotBelowOne() {
        // Resets the fixture; this page is opened without signing in first.
        records();
        PayVIPGroupActivity page = Robolectric.buildActivity(PayVIPGroupActivity.class).setup().get();
        TextView years = page.findViewById(R.id.tv_yearnum);
        await(() -> "合计：¥2999".equals(text(page, R.id.tv_total)));
        page.findViewById(R.id.tv_year_plus).performClick();
        // One extra year doubles the total: 2 × 2999 = 5998.
        assertEquals("合计：¥5998", text(page, R.id.tv_total));
        // Moves the clock one second before each further click, running any delayed work first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.tv_year_minus).performClick();
        assertEquals("1", years.getText().toString());
        assertEquals("合计：¥2999", text(page, R.id.tv_total));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.tv_year_minus).performClick();
        // A second minus at one year leaves the count at 1.
        assertEquals("1", years.getText().toString());
    }
}
