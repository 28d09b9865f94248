/*
 * Loads schedule data for CalendarActivity as a PageLoader. When the user is logged in, it
 * requests schedules for the activity's viewType and currentDate, stamps each lesson with its
 * day's date, flattens all days into one lesson list and hands that list to the activity. Every
 * outcome, including being logged out and a failed request, ends with calendarAdapter.finishLoad
 * and clears the refresh indicator. pageIndex and pageSize are not used.
 */
package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.SchedulesCourseBean
import common.debug.log.Logger
import kotlinx.android.synthetic.main.activity_calendar.*

class CalendarScheduleLoader(
    private val activity: CalendarActivity
) : PageLoader() {

    override fun loadData(pageIndex: Int, pageSize: Int) {
        Logger.log("load=========")
        if (UserController.isLogin()){
            // The success callback assumes a non-null list, so it!! throws if the body is null.
            activity.httpRequest(activity.apiStores.getCourseSchedulesListV2(activity.viewType,activity.currentDate),{
                    for (bean in it!!){
                        for (lesson in bean.lessons){
                            // Lessons lose their parent day once they are flattened below, so the
                            // day's date is copied onto each lesson first.
                            lesson.setDateStr(bean.date)
                        }
                    }
                    val dataList = ArrayList<SchedulesCourseBean.Lesson>()
                    it.forEach {
                        dataList.addAll(it.lessons)
                    }
                    // Only the month view also refreshes the month list, while every view type
                    // updates the day list.
                    if (activity.viewType == "month"){
                        activity.updateMonthList(dataList)
                    }
                    activity.updateList(activity.currentDate,dataList)
                    activity.calendarAdapter.finishLoad(true)
                    activity.refreshLy?.isRefreshing = false
                },{
                    activity.calendarAdapter.finishLoad(false)
                    activity.refreshLy?.isRefreshing = false
                })
        }else{
            Logger.log("未登录=========")
            activity.calendarAdapter.finishLoad(false)
            activity.refreshLy?.isRefreshing = false
        }

    }
}
