package com.app.chuanghehui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.chuanghehui.R
import com.app.chuanghehui.adapter.SchedulesCourseAdapter
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.base.PageLoader
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.home.course.ScanActivity
import com.app.chuanghehui.ui.activity.home.course.ScheduleCourseDetailActivity
import kotlinx.android.synthetic.main.activity_calendar.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The lesson calendar: the days of the month that have lessons, and the lessons of the chosen day.
 */
class CalendarActivity : BaseActivity() {

    var viewType = "month"
    var currentDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
    val calendarAdapter: PageLoader = CalendarScheduleLoader(this)

    private val monthLessons = ArrayList<SchedulesCourseBean.Lesson>()
    private val dayLessons = ArrayList<SchedulesCourseBean.Lesson>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_calendar)
        rvDay.adapter = SchedulesCourseAdapter(this, dayLessons, {
            startActivity<ScheduleCourseDetailActivity>("targetId" to it.time_id.toString())
        }, {
            startActivityForResult(Intent(this, ScanActivity::class.java).putExtra("target_id", it.time_id.toString()), 10001)
        })
        refreshLy.setOnRefreshListener { calendarAdapter.load(true) }
        refreshLy.isRefreshing = true
        calendarAdapter.load(true)
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "课程日历"
    }

    fun updateMonthList(list: ArrayList<SchedulesCourseBean.Lesson>) {
        monthLessons.clear()
        monthLessons.addAll(list)
        llMonthDays.removeAllViews()
        for (date in list.map { it.getDateStr() }.distinct()) {
            val day = TextView(this)
            day.text = date.substring(8) + "日"
            day.setPadding(24, 12, 24, 12)
            day.setOnClickListener {
                currentDate = date
                updateList(date, monthLessons)
            }
            llMonthDays.addView(day)
        }
    }

    fun updateList(date: String, list: ArrayList<SchedulesCourseBean.Lesson>) {
        dayLessons.clear()
        dayLessons.addAll(list.filter { it.getDateStr() == date })
        tvDay.text = if (dayLessons.isEmpty()) "$date 暂无课程" else date
        rvDay.adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 10001 && data != null) {
            httpRequest(apiStores.appScan(mapOf("value" to (data.getStringExtra("codedContent") ?: ""))), {
                ToastUtils.showShort("签到成功")
                calendarAdapter.load(true)
            }, {
                ToastUtils.showShort(it.message ?: "签到失败")
            })
        }
    }
}
