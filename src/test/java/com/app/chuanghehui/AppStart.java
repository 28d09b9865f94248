/*
 * Drives the app through up to eight screens under Robolectric. start builds each activity from
 * the current intent, idles the main looper, records the screen with show, clicks the positive
 * button of any AlertDialog still showing, and asks next for the following intent. show lays the
 * view out at 480 by 800, prints the visible texts that collect gathers, and writes a PNG under
 * target. The walk stops after eight screens, or when no activity is started in time, or when the
 * started intent has no component.
 */
package com.app.chuanghehui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the manifest's launcher against the server stand-in, accepts the
 * agreement, follows the app from screen to screen, prints what each shows and saves it as
 * target/screen-N-Name.png. Not a test; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Server stand-in at http://localhost:" + TestServer.SERVER.port() + "/");
        // The first intent is the package's launch intent. If the package has none, the loop never
        // runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            // The class named by the intent's component is loaded and checked to be an Activity,
            // so a component naming any other type throws here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(screen + "-" + type.getSimpleName(), activity.getWindow().getDecorView());
            // getLatestDialog may return a dialog from an earlier screen. Only one that is still
            // showing is captured and has its positive button clicked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                show(screen + "-" + type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                System.out.println("  (agreeing)");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            intent = next(activity);
        }
    }

    private static Intent next(Activity activity) throws InterruptedException {
        // Polls for up to 8 s, idling the main looper every 20 ms so posted and delayed work can
        // start the next activity.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // A started intent without a component, such as an implicit one, ends the walk.
                return next.getComponent() == null ? null : next;
            }
        }
        return null;
    }

    private static void show(String name, View root) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen " + name + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and all its descendants are skipped, and empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
