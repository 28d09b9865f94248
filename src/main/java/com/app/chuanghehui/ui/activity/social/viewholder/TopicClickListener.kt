/*
 * Forwards a tap on a topic to the supplied callback with its TopicItem, but only once the login
 * check passes. A null callback makes the tap do nothing.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import com.app.chuanghehui.model.TopicItem

internal class TopicClickListener(private val item: TopicItem, private val listener: ((TopicItem) -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!com.app.chuanghehui.commom.utils.AppUtils.LoginGuard.checkLogin()) {
            return
        }
        listener?.invoke(item)
    }
}
