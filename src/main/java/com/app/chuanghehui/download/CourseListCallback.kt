/*
 * Routes the answer from the dialog shown for course_state 3 rows. "left" opens
 * CourseListV3Activity with the row's course_id as the "id" extra, "right" opens
 * VipCentreActivity, and any other string does nothing.
 */
package com.app.chuanghehui.download

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import com.app.chuanghehui.ui.activity.my.VipCentreActivity
import org.jetbrains.anko.startActivity

class CourseListCallback internal constructor(private val clickListener: DownloadItemClickListener) :ConfirmCallback{
    override fun onCallback(ob: Any) {
        // The cast throws if ob is not a String.
        when(ob as String){
            "left" ->  clickListener.adapter.context.startActivity<CourseListV3Activity>("id" to clickListener.info.course_id.toString())
            "right" -> {  clickListener.adapter.context.startActivity<VipCentreActivity>()}
        }
    }
}
