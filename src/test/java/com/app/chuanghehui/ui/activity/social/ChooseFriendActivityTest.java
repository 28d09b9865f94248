/*
 * Tests the friend picker: friends are sorted under letter headers, at most ten can be chosen, and
 * the Done button returns the chosen friends as a JSON string. A search box lists matching names
 * with the matched text coloured, and choosing from that list hides it. setUp adds ten extra
 * friends before building the page so the list holds eleven rows.
 */
package com.app.chuanghehui.ui.activity.social;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.freshClicks;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ChooseFriendActivityTest {
    private ChooseFriendActivity page;
    private RecyclerView friends;

    @Before
    public void setUp() {
        JsonObject records = records();
        signIn("token", 0, false);
        JsonArray users = records.getAsJsonArray("users");
        JsonArray mine = users.get(0).getAsJsonObject().getAsJsonArray("friends");
        // Adds users 100 to 109, named Amy0 to Amy9, and makes each a friend of the first user;
        // with the fixture's one friend 陈晨 that makes 11 rows.
        for (int i = 0; i < 10; i++) {
            users.add(JsonParser.parseString("{\"id\": " + (100 + i) + ", \"nickname\": \"Amy" + i + "\", \"avatar\": \"\"}"));
            mine.add(100 + i);
        }
        page = Robolectric.buildActivity(ChooseFriendActivity.class).setup().get();
        friends = page.findViewById(R.id.friendsRv);
        await(() -> friends.getAdapter().getItemCount() == 11);
    }

    @Test
    public void friendsAreChosenUpToTenAndHandedBack() {
        List<View> rows = rows(friends);
        // The Amy rows sort under A, and only the first row of a letter shows the header; 陈晨 sorts
        // last, at index 10, under C.
        assertEquals("A", text(rows.get(0), R.id.tvTopLetter));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.llTopLetter).getVisibility());
        assertEquals("陈晨", text(rows.get(10), R.id.tvFriendName));
        assertEquals("C", text(rows.get(10), R.id.tvTopLetter));
        freshClicks();
        rows(friends).get(0).performClick();
        // No freshClicks() comes before this second tap, and the count stays at 1 afterwards, so
        // the second tap is not counted.
        rows(friends).get(0).performClick();
        assertEquals(1, ChooseFriendActivity.Companion.chosenCount());
        // Rows 1 to 9 (Amy1 to Amy9) bring the count to ten; the tap on row 10, 陈晨, is refused
        // with the limit toast.
        for (int i = 1; i < 11; i++) {
            freshClicks();
            rows(friends).get(i).performClick();
        }
        assertEquals(10, ChooseFriendActivity.Companion.chosenCount());
        assertEquals("最多选择10位好友", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(10)", text(page, R.id.baseRightTv));
        assertTrue(page.findViewById(R.id.baseRightTv).isShown());
        page.findViewById(R.id.baseRightTv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String chosen = shadowOf(page).getResultIntent().getStringExtra("friends");
        // The result carries user 100 but not 陈晨, whose tap was refused.
        assertTrue(chosen.contains("\"user_id\":100") && !chosen.contains("陈晨"));
    }

    @Test
    public void aSearchedNameIsHighlightedAndChosenWithATap() {
        ((EditText) page.findViewById(R.id.searchEt)).setText("陈");
        RecyclerView keys = page.findViewById(R.id.keysRv);
        assertEquals(View.VISIBLE, keys.getVisibility());
        View key = rows(keys).get(0);
        CharSequence name = ((TextView) key.findViewById(R.id.tvKey)).getText();
        assertEquals("陈晨", name.toString());
        // A single colour span covers the first character, the matched 陈.
        assertEquals(1, ((Spanned) name).getSpans(0, 1, ForegroundColorSpan.class).length);
        freshClicks();
        key.performClick();
        assertEquals(1, ChooseFriendActivity.Companion.chosenCount());
        // Choosing from the search results adds the friend and hides the results list.
        assertEquals(View.GONE, keys.getVisibility());
    }
}
