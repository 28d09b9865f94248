// Stand-in for githang's status-bar-compat, which no registry serves: colours the status bar.
package com.githang.statusbar;

import android.app.Activity;
import android.os.Build;

public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
