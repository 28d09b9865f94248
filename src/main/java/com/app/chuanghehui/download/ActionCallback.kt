/*
 * Handles a dialog confirm callback whose payload is a string, opening a screen that depends on
 * that string and on the owning listener's course.
 */
package com.app.chuanghehui.download

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import com.app.chuanghehui.ui.activity.my.VipCentreActivity
import org.jetbrains.anko.startActivity

internal class ActionCallback(private val owner: CourseStateClickListener) : ConfirmCallback {
    /**
     * The cast throws if the payload is not a String; any string other than "left" or "right" does
     * nothing.
     */
    override fun onCallback(ob: Any) {
        when (ob as String) {
            "left" -> owner.host.context.startActivity<CourseListV3Activity>("id" to owner.info.course_id.toString())
            "right" -> owner.host.context.startActivity<VipCentreActivity>()
        }
    }
}
