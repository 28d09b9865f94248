/*
 * Handles a tap on a home activity image. Once the login check passes, it logs a content-click
 * event and opens a detail screen chosen by the holder's type and, for type 3, by the item id.
 * Nothing happens when the id is null or the type is not 1, 2 or 3.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.model.ActivityItem
import com.app.chuanghehui.ui.activity.ActivityDetailsActivity
import com.app.chuanghehui.ui.activity.CourseSignUpDetailsActivity
import com.app.chuanghehui.ui.activity.RefuelBagDetailsActivity
import com.app.chuanghehui.ui.activity.TrainingCampActivity
import com.app.chuanghehui.ui.activity.VentureCampActivity
import org.jetbrains.anko.startActivity

class ActivityClickListener(val holder: ActivityHolder, val item: ActivityItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Stops here when checkLogin returns false, so neither tracking nor navigation runs for
        // that tap.
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        when (holder.type) {
            1 -> {
                item.id?.let {
                    EventTracker.track("click","contentClick","内容的点击",0,it,"训练营","")
                    holder.activity.startActivity<TrainingCampActivity>("plan_id" to it.toString())
                }
            }
            2 -> {
                item.id?.let {
                    EventTracker.track("click","contentClick","内容的点击",0,it,"精彩活动","")
                    holder.activity.startActivity<ActivityDetailsActivity>("activityId" to it.toString())
                }
            }
            3 -> {
                item.id?.let {
                    EventTracker.track("click","contentClick","内容的点击",0,it,"自定义模块","")
                    // Id 40 and id 41 open their own screens. Any other id, e.g. 7, goes to the
                    // course sign-up page, with the id passed as the string extra "plan_id".
                    when(it){
                        40 -> holder.mContext.startActivity<RefuelBagDetailsActivity>("plan_id" to it.toString())
                        41 -> holder.mContext.startActivity<VentureCampActivity>("plan_id" to it.toString())
                        else ->holder.mContext.startActivity<CourseSignUpDetailsActivity>("plan_id" to it.toString())
                    }

                }
            }
        }
    }
}
