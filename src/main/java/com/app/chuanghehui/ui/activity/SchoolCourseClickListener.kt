package com.app.chuanghehui.ui.activity

import android.view.View
import org.jetbrains.anko.startActivity

/**
 * Opens the sign-up page of the advertised plan. "fromAD" tells the
 * target that it was opened from the start-up ad.
 */
class SchoolCourseClickListener(private val act: SplashV2Activity, private val timer: SkipTimer) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.cancel()
        act.startActivity<CourseSignUpDetailsActivity>("plan_id" to act.ad?.target_value, "fromAD" to "AD")
        act.finish()
    }
}
