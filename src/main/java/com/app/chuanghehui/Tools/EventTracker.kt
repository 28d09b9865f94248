package com.app.chuanghehui.Tools

import android.util.Log

/**
 * Records what the user sees and taps. The analytics service is not part of this build; the events
 * go to the log.
 */
object EventTracker {
    fun track(type: String, point: String, desc: String, position: Int, module: Int, id: String, ext: String) {
        Log.i("EventTracker", "$type $point $desc $position $module $id $ext")
    }
}
