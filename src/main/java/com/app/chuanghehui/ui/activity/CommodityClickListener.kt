package com.app.chuanghehui.ui.activity

import android.view.View
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import org.jetbrains.anko.startActivity

/**
 * Opens the advertised course. "fromAD" tells the
 * target that it was opened from the start-up ad.
 */
class CommodityClickListener(private val act: SplashV2Activity, private val timer: SkipTimer) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.cancel()
        act.startActivity<CourseListV3Activity>("id" to act.ad?.target_value, "fromAD" to "AD")
        act.finish()
    }
}
