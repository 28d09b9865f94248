package com.app.chuanghehui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import server.StubServer;

/** The server stand-in at the app's base URL (surefire sets "chh.baseUrl"), started once; and test helpers. */
public final class TestServer {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            return new StubServer(URI.create(System.getProperty("chh.baseUrl")).getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The server's records, set back to data.json's. */
    public static JsonObject records() {
        try {
            StubServer.load().entrySet().forEach(e -> SERVER.records().add(e.getKey(), e.getValue()));
            return SERVER.records();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the activity starts another one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in as the server would answer a login; guest mode is the stored choice to browse. */
    public static void signIn(String token, int isGuest, boolean guestMode) {
        freshClicks();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("chh_user", Context.MODE_PRIVATE).edit()
            .putString("login_data", "{\"user\":{\"id\":7,\"accessToken\":\"" + token + "\",\"is_guest\":" + isGuest + "}}")
            .putBoolean("guest_mode", guestMode).commit();
    }

    /** Forgets the last tap the click guard let through, which an earlier test may have made. */
    public static void freshClicks() {
        try {
            Field last = com.app.chuanghehui.commom.utils.AppUtils.LoginGuard.class.getDeclaredField("lastClick");
            last.setAccessible(true);
            last.setLong(com.app.chuanghehui.commom.utils.AppUtils.LoginGuard.INSTANCE, -1L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void agreed() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("chh_settings", Context.MODE_PRIVATE).edit().putString("AllowAgreementLicense", "1").commit();
    }

    /** The rows a list shows, laid out on a tall screen. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** Lays the list out and ends a scroll on it, as a fling to its last row does. */
    public static void scrollToEnd(RecyclerView list) {
        rows(list);
        try {
            java.lang.reflect.Method stop = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
            stop.setAccessible(true);
            stop.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Pulls to refresh: runs the listener the screen registered. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
