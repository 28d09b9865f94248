// Stand-in for the JPush SDK, a push service that no registry serves. This device never registers
// with a push server, so it has no registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
