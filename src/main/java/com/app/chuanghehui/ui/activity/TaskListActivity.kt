/*
 * Lists the user's to-do lessons for the single month named by the searchDate intent extra.
 * requestData is also reached through the refresh listener. When logged in, it fetches that
 * month's schedules, copies each day's date onto its lessons, flattens them and passes them to
 * showCourseList, and every path clears the refresh indicator. showCourseList either shows an
 * empty state, or titles the list with the month and refills the shared lessons list that the
 * adapter reads.
 */
package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.CourseLessonAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.home.course.ScheduleCourseDetailActivity
import common.debug.log.Logger
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_task.*
import org.jetbrains.anko.startActivity

class TaskListActivity : BaseActivity() {

    /**
     * searchDate must match yyyy-MM, or the parse in showCourseList throws ParseException. The M
     * in titleFormat is unpadded, so month 03 is shown as 3.
     */
    private var monthFormat = SimpleDateFormat("yyyy-MM")
    private var titleFormat = SimpleDateFormat("yyyy年M月")

    private var searchDate = ""

    /**
     * This list is shared with the adapter and refilled in place, so the adapter sees new data
     * without being rebuilt.
     */
    private val lessons = ArrayList<SchedulesCourseBean.Lesson>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_task)
        searchDate = intent.getStringExtra("searchDate")
        requestData()

        refreshLy?.setOnRefreshListener(RefreshListener(this))

    }

    override fun initToolBar(toolBar: Toolbar?, toolbarTitleTv: TextView?, tvShare: TextView?, ivBack: ImageView?) {
        super.initToolBar(toolBar, toolbarTitleTv, tvShare, ivBack)
        toolbarTitleTv?.text = "我的待办"
    }

    internal fun requestData(){
        Logger.log("load=========")
        if (UserController.isLogin()){
            // The view type is fixed to month, so one request covers the whole month named by
            // searchDate.
            httpRequest(apiStores.getCourseSchedulesListV2("month",searchDate),{
                    // it!! throws if the request succeeds with a null body.
                    for (bean in it!!){
                        for (lesson in bean.lessons){
                            // Each lesson gets its day's date before the days are flattened and
                            // the date is lost.
                            lesson.setDateStr(bean.date)
                        }
                    }
                    val dataList = ArrayList<SchedulesCourseBean.Lesson>()
                    it.forEach {
                        dataList.addAll(it.lessons)
                    }
                    showCourseList(searchDate,dataList)
                    refreshLy?.isRefreshing = false
                },{
                    refreshLy?.isRefreshing = false
                })
        }else{
            Logger.log("未登录=========")
            refreshLy?.isRefreshing = false
        }
    }

    private fun showCourseList(date: String,list: ArrayList<SchedulesCourseBean.Lesson>?){
        // A null or empty result hides the header and list and shows the no-content view. The
        // lessons list is left as it was, only hidden.
        if (list.isNullOrEmpty()){
            tv_searchDate.visibility = View.GONE
            courseEventRV.visibility = View.GONE
            lyNoContent.visibility = View.VISIBLE
            noContentTV?.text = "暂无任务"
        }else{
            tv_searchDate.visibility = View.VISIBLE
            courseEventRV.visibility = View.VISIBLE
            lyNoContent.visibility = View.GONE
            val d = monthFormat.parse(searchDate)
            val searchDateStr = titleFormat.format(d)
            tv_searchDate.text = searchDateStr
            lessons.clear()
            lessons.addAll(list)
            // The adapter is built on the first non-empty result over lessons. Later calls only
            // call notifyDataSetChanged.
            if (courseEventRV?.adapter == null){
                courseEventRV?.adapter = CourseLessonAdapter(this,lessons,{
                    val targetId = it?.time_id
                    startActivity<ScheduleCourseDetailActivity>(
                        "targetId" to targetId.toString()
                    )
                },{

                })
            }else{
                courseEventRV?.adapter?.notifyDataSetChanged()
            }
        }
    }
}
