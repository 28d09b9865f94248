/*
 * Binds a list of scheduled lessons into RecyclerView rows showing title, progress, class, date
 * and time span and address, plus a bottom action area whose look and click behavior depend on the
 * lesson's show_style. The date comes from parsing start_at with dateTimeFormat and reformatting
 * it with monthDayFormat, while the start and end clock times are cut from fixed positions of the
 * raw strings by formatHourMinute. A tap on the row goes to onItemClick, and the style 4 sign-in
 * action goes to onReqCodeClick. Other actions start activities with the lesson as an extra or
 * show toasts. Because rows are recycled, styles 2 to 8 each set the visibility of the shared
 * bottom views they rely on.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.item_course_schedules.view.*
import java.text.SimpleDateFormat

/**
 * Lessons are read by position on every bind, and both callbacks receive the lesson of the row
 * that was tapped.
 */
class SchedulesCourseAdapter(private val context: Context, private val lessons:ArrayList<SchedulesCourseBean.Lesson>,
                             private val onItemClick:(SchedulesCourseBean.Lesson) -> Unit,
                             private val onReqCodeClick:(SchedulesCourseBean.Lesson) -> Unit) : RecyclerView.Adapter<SchedulesCourseAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Colors are resolved once at construction: secondaryColor labels styles 3, 5, 6 and 8, and
     * accentColor labels styles 2 and 4 and the style 7 feedback action.
     */
    private val secondaryColor = context.resources.getColor(R.color.c666666)
    private val accentColor = context.resources.getColor(R.color.colorAccent)

    override fun getItemCount(): Int = lessons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_course_schedules,parent,false))

    /**
     * One parser and one formatter are shared by all binds; "M-d" drops leading zeros, so a parsed
     * 2020-03-05 becomes "3-5".
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    private val monthDayFormat = SimpleDateFormat("M-d")

    /**
     * Takes characters 11 to 15, the hour and minute of a "yyyy-MM-dd HH:mm:ss" string, and strips
     * one leading zero, so "2020-03-05 09:30:00" gives "9:30" and "14:00" stays as is; null or
     * empty gives "", and any other string shorter than 16 characters makes substring throw.
     */
    private fun formatHourMinute(dateTime:String?):String {
        if(dateTime == null || dateTime.isEmpty()) {
            return ""
        }
        val startTime = dateTime.substring(11,16)
        if(startTime.isNotEmpty()&&startTime[0] == '0'){
            return startTime.substring(1)
        }
        return startTime
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(lessons.isEmpty()) {
            return
        }
        val data = lessons[position]
        holder.itemView.apply {
            courseTitleTV.text = data.lesson_name
            courseProgressTV.text = "第${data.course_idx}节，共${data.course_total}课时"
            classTV.text = "班级: ${data.class_name}"
            // parse throws ParseException when start_at does not match "yyyy-MM-dd hh:mm:ss".
            val monthDay = monthDayFormat.format(dateTimeFormat.parse(data.start_at))
            // Start 09:30 and end 11:00 on March 5 produce "时间: 3-5 9:30—11:00".
            timeTV.text = "时间: $monthDay ${formatHourMinute(data.start_at)}—${formatHourMinute(data.end_at)}"
            addressTV.text = "地点: ${data.address}"
            // 根据 show_style 切换底部签到/反馈区域的状态
            when(data.show_style) {
                // Style 1 hides the whole bottom area and its divider, so none of the action views
                // show.
                1 -> {
                    bottomLL.visibility = View.GONE
                    view_div_horizon1.visibility = View.GONE
                }
                2 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    // Styles 2 to 6 hide the feedback action and its divider, which a recycled row
                    // may still show from a style 7 or 8 bind.
                    if(feedBackTv.visibility == View.VISIBLE) {
                        feedBackTv.visibility = View.GONE
                        view_div_horizon2.visibility = View.GONE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "上课回执"
                    stateTv.setTextColor(accentColor)
                    stateTv.isEnabled = true
                    stateTv.setOnClickListener{
                        val intent = Intent(context, ReceiptActivity::class.java)
                        intent.putExtra(ReceiptActivity.DATA, data)
                        context.startActivity(intent)
                    }
                }
                3 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    if(feedBackTv.visibility == View.VISIBLE) {
                        feedBackTv.visibility = View.GONE
                        view_div_horizon2.visibility = View.GONE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "查看上课回执"
                    stateTv.setTextColor(secondaryColor)
                    stateTv.isEnabled = true
                    stateTv.setOnClickListener {
                        val intent = Intent(context, ReceiptActivity::class.java)
                        intent.putExtra(ReceiptActivity.DATA, data)
                        // DATA_TYPE 1 is the only difference from the intent that style 2 builds.
                        intent.putExtra(ReceiptActivity.DATA_TYPE, 1)
                        context.startActivity(intent)
                    }
                }
                4 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    if(feedBackTv.visibility == View.VISIBLE) {
                        feedBackTv.visibility = View.GONE
                        view_div_horizon2.visibility = View.GONE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "扫码签到"
                    stateTv.setTextColor(accentColor)
                    stateTv.isEnabled = true
                    stateTv.setOnClickListener {
                        // What sign-in does is left to the caller.
                        onReqCodeClick(data)
                    }
                }
                5 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    if(feedBackTv.visibility == View.VISIBLE) {
                        feedBackTv.visibility = View.GONE
                        view_div_horizon2.visibility = View.GONE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "已出勤"
                    stateTv.setTextColor(secondaryColor)
                    // For styles 5 and 6 a tap only shows a toast and opens nothing.
                    stateTv.setOnClickListener {
                        ToastUtils.showShort("您已经签到")
                    }
                }
                6 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    if(feedBackTv.visibility == View.VISIBLE) {
                        feedBackTv.visibility = View.GONE
                        view_div_horizon2.visibility = View.GONE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "缺勤"
                    stateTv.setTextColor(secondaryColor)
                    stateTv.setOnClickListener {
                        ToastUtils.showShort("您已经错过签到时间")
                    }
                }
                7 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    // Styles 7 and 8 bring the feedback action and its divider back into view on a
                    // row that may have had them hidden.
                    if(feedBackTv.visibility == View.GONE) {
                        feedBackTv.visibility = View.VISIBLE
                        view_div_horizon2.visibility = View.VISIBLE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "已出勤"
                    stateTv.setTextColor(secondaryColor)
                    stateTv.setOnClickListener {
                        ToastUtils.showShort("您已经签到")
                    }
                    feedBackTv.text = "课后反馈"
                    feedBackTv.setTextColor(accentColor)
                    // The feedback screen receives the lesson under FeedbackActivity.DATA.
                    feedBackTv.setOnClickListener {
                        val intent = Intent(context, FeedbackActivity::class.java)
                        intent.putExtra(FeedbackActivity.DATA,data)
                        context.startActivity(intent)
                    }
                }
                8 -> {
                    bottomLL.visibility = View.VISIBLE
                    view_div_horizon1.visibility = View.VISIBLE
                    if(feedBackTv.visibility == View.GONE) {
                        feedBackTv.visibility = View.VISIBLE
                        view_div_horizon2.visibility = View.VISIBLE
                    }
                    stateTv.visibility = View.VISIBLE
                    stateTv.text = "已出勤"
                    stateTv.setTextColor(secondaryColor)
                    stateTv.setOnClickListener {
                        ToastUtils.showShort("您已经签到")
                    }
                    feedBackTv.text = "已填写课后反馈"
                    feedBackTv.setTextColor(secondaryColor)
                    // The empty listener replaces any style 7 listener left on a recycled row, so
                    // tapping a submitted feedback label does nothing.
                    feedBackTv.setOnClickListener {
                    }
                }
            }
            // Set again on every bind, so a recycled row reports its current lesson rather than an
            // earlier one.
            setOnClickListener {
                onItemClick(data)
            }
        }
    }

    // 打开线下课网页：/offline_class/{segment}/{subSegment}/{用户id}
    private fun openOfflineClassPage(context: Context, segment: String, subSegment: String) {
        // With segment "a", subSegment "b" and user id 7, the URL is WEB_BASE_URL +
        // "/offline_class/a/b/7".
        val url = AppConfig.WEB_BASE_URL + "/offline_class/" + segment + "/" + subSegment + "/" + UserController.instance.getUser().id
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.urlExtraKey, url)
        context.startActivity(intent)
    }

    /**
     * The holder keeps no fields; bind code reaches the row's views through the synthetic
     * accessors on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Holds the adapter's simple class name, "SchedulesCourseAdapter".
         */
        private val TAG = SchedulesCourseAdapter::class.java.simpleName
    }

}
