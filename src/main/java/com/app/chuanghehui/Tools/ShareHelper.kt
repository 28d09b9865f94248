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

    val shareInstance: ShareHelper
        get() = this

    /**
     * Records a poster shared to a channel.
     */
    fun sharePoster(event: String, channel: String, label: String) {
        Log.i("ShareHelper", "$event poster $channel $label")
    }

    /**
     * Records a link shared to a channel.
     */
    fun shareLink(event: String, channel: String, item: ItemData) {
        Log.i("ShareHelper", "$event link $channel $item")
    }
}
