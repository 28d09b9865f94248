/*
 * Tests the points exchange record list: it loads ten records per page, stops once the second and
 * last page is in, shows an empty view when there are no records, and a tap on a row opens a
 * dialog whose positive button copies the order number to the clipboard.
 */
package com.app.chuanghehui.ui.activity.my;

import static com.app.chuanghehui.TestServer.await;
import static com.app.chuanghehui.TestServer.records;
import static com.app.chuanghehui.TestServer.rows;
import static com.app.chuanghehui.TestServer.scrollToEnd;
import static com.app.chuanghehui.TestServer.signIn;
import static com.app.chuanghehui.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.app.chuanghehui.R;
import com.google.gson.JsonArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest {

    @Before
    public void setUp() {
        // Signs in before any page is built, so the page's first request carries a valid token.
        signIn("token", 0, false);
    }

    private static ExchangeRecordActivity open() {
        ExchangeRecordActivity page = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        // Waits on the page loader instead of the row count, so the empty-list test also returns.
        await(() -> !page.getPageLoader().isLoading());
        return page;
    }

    @Test
    public void pagesToTheLastPageAndATapShowsTheOrder() {
        // Resets the fixture; the returned data is not needed here.
        records();
        ExchangeRecordActivity page = open();
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        assertEquals(10, rows(list).size());
        // Twelve records at ten per page give two pages.
        assertEquals(2, page.getPageLoader().getTotalPages());
        scrollToEnd(list);
        await(() -> !page.getPageLoader().isLoading() && page.getItems().size() == 12);
        // Once the last page is in, load(false) returns false and sends no further request, so the
        // count stays at 12.
        assertFalse(page.getPageLoader().load(false));
        assertEquals(12, list.getAdapter().getItemCount());
        View first = rows(list).get(0);
        assertEquals("-300积分", text(first, R.id.tv_point));
        first.performClick();
        AlertDialog order = (AlertDialog) ShadowDialog.getLatestDialog();
        order.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the button click posted, which includes writing the clipboard.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EX20260001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        // An empty record array makes the first page come back empty.
        records().add("exchange_records", new JsonArray());
        ExchangeRecordActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noContentView).getVisibility());
    }
}
