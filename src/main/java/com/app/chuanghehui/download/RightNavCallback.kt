/*
 * ConfirmCallback that opens PublicCourseV2Activity when the callback value is the string "right",
 * using Anko's startActivity on the context reached through owner.host.
 */
package com.app.chuanghehui.download

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.ui.activity.PublicCourseV2Activity
import org.jetbrains.anko.startActivity

/***
 * 回调为 "right" 时打开公开课页面
 */
class RightNavCallback internal constructor(private val owner: CourseStateClickListener) : ConfirmCallback {
    override fun onCallback(ob: Any) {
        // A value that is not a String makes the cast throw ClassCastException; any other string
        // does nothing.
        when (ob as String) {
            "right" -> {
                owner.host.context.startActivity<PublicCourseV2Activity>()
            }
        }
    }
}
