package com.app.chuanghehui.Tools

import android.content.Context
import android.util.Log

/**
 * Records what the user sees and taps. The analytics service is not part of this build; the events
 * go to the log.
 */
object EventTracker {
    fun track(type: String, point: String, desc: String, position: Int, module: Int, id: String, ext: String) {
        Log.i("EventTracker", "$type $point $desc $position $module $id $ext")
    }

    /**
     * A click: where it was (source), on what kind of content (eventType), the content (eventExt)
     * and its author or target (eventId).
     */
    fun track(type: String, event: String, desc: String, source: String? = null, eventType: String? = null, eventExt: String? = null, eventId: String? = null) {
        Log.i("EventTracker", "$type $event $desc $source $eventType $eventExt $eventId")
    }

    fun trackEvent(context: Context, event: String, params: Map<String, String?>) {
        Log.i("EventTracker", "$event $params")
    }

    /** The name of a post's visibility: 1 for everyone, 4 for the author alone. */
    fun privacyName(privacy: Int): String? = when (privacy) {
        1 -> "公开"
        4 -> "仅自己可见"
        else -> null
    }

    /** A post submitted: its kind (event), the outcome (value), visibility, pictures, source and column. */
    fun trackUgc(name: String, event: String?, value: String?, ext: String?, hasPic: Boolean?, source: String?, courseId: String?, courseTitle: String?) {
        Log.i("EventTracker", "$name $event $value $ext $hasPic $source $courseId $courseTitle")
    }
}
