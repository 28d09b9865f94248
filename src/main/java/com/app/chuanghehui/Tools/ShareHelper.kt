package com.app.chuanghehui.Tools

import android.util.Log
import com.app.chuanghehui.model.ItemData

object ShareHelper {
    /**
     * Records a user event. The analytics service is not part of this build; the event goes to the
     * log.
     */
    fun trackEvent(event: String, item: ItemData) {
        Log.i("ShareHelper", "$event $item")
    }
}
