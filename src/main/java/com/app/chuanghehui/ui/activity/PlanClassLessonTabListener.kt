/*
 * Keeps the activity's tab state and view pager in step with tab taps. switchTab runs only when
 * the position differs from currentTab, but the pager always moves there. Reselecting a tab does
 * nothing.
 */
package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.ui.view.tablayout.TabLayout
import kotlinx.android.synthetic.main.activity_plan_class_lesson_v1.*

class PlanClassLessonTabListener(
    private val activity: PlanClassLessonV1Activity
) : TabLayout.TabLayoutListener {

    override fun onTabSelect(position: Int) {
        if (activity.currentTab() != position){
            activity.switchTab(position)
        }
        activity.myViewPagerList.setCurrentItem(position)
    }

    override fun onTabReselect(position: Int) {

    }
}
