/*
 * Opens PublicCourseV2Activity when the VIP dialog for course_state 1 or 2 reports "right". Any
 * other string is ignored, and a non-String ob makes the cast throw.
 */
package com.app.chuanghehui.download

import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.ui.activity.PublicCourseV2Activity
import org.jetbrains.anko.startActivity

class PublicCourseCallback internal constructor(private val clickListener: DownloadItemClickListener):ConfirmCallback{
    override fun onCallback(ob: Any) {
        when(ob as String){
            "right" -> {
                clickListener.adapter.context.startActivity<PublicCourseV2Activity>()
            }
        }
    }
}
