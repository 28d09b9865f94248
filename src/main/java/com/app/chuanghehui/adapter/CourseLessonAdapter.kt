/*
 * Binds a list of scheduled lessons into RecyclerView rows. Each row shows the title, progress,
 * class, date and time span and place, plus a bottom bar whose content depends on the lesson's
 * show_style. onBindViewHolder fills the text fields, then picks a style that sets the visibility,
 * label, colour and click handler of the status and feedback views. Clicks go through small
 * listener classes that hold the adapter and the lesson: receipt, view-receipt and sign taps call
 * onReqCodeClick, a row tap calls onItemClick, and a feedback tap opens a web page built by
 * openOfflineClass.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.WebViewActivity
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * The item count and each bound lesson are read straight from the list passed in, so the caller
 * must notify the adapter after changing that list. mContext inflates rows, resolves colours and
 * starts the feedback page.
 */
class CourseLessonAdapter(
        private val mContext: Context, private val mList: ArrayList<SchedulesCourseBean.Lesson>,
        private val onItemClick: (SchedulesCourseBean.Lesson) -> Unit,
        private val onReqCodeClick: (SchedulesCourseBean.Lesson) -> Unit) :
        RecyclerView.Adapter<CourseLessonAdapter.ViewHolder>() {

    companion object {
        private val TAG = CourseLessonAdapter::class.java.simpleName
    }

    private val inflater = LayoutInflater.from(mContext)

    /**
     * Both colours are resolved once, at construction. textColorNormal marks plain status text and
     * accentColor marks labels that lead to an action.
     */
    private val textColorNormal = mContext.resources.getColor(R.color.c666666)
    private val accentColor = mContext.resources.getColor(R.color.colorAccent)

    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
    /**
     * dateTimeFormat parses start_at, and this format prints the month and day without leading
     * zeros. For example, 2021-03-05 09:30:00 prints as 3-5.
     */
    private val dateFormat = SimpleDateFormat("M-d")

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so the row takes layout params from the parent while RecyclerView
        // does the attaching.
        val itemView = inflater.inflate(R.layout.item_course_schedules, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Takes characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string, which is the HH:mm part, and
     * drops one leading zero. For example, "2021-03-05 09:30:00" gives "9:30" and "2021-03-05
     * 14:00:00" gives "14:00". Null or empty input gives "". A non-empty string shorter than 16
     * characters throws StringIndexOutOfBoundsException.
     */
    private fun formatHourMinute(dateTime: String?): String {
        if (dateTime.isNullOrEmpty()) {
            return ""
        }
        var time = dateTime.substring(11, 16)
        if (time.isNotEmpty() && time[0] == '0') time = time.substring(1)
        return time
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mList.isEmpty()) return

        val lessonBean = mList[position]
        val itemView = holder.itemView

        itemView.findViewById<TextView>(R.id.courseTitleTV).text = lessonBean.lesson_name
        // For example, course_idx 3 and course_total 10 give "第3节，共10课时".
        itemView.findViewById<TextView>(R.id.courseProgressTV).text =
                "第${lessonBean.course_idx}节，共${lessonBean.course_total}课时"

        itemView.findViewById<TextView>(R.id.classTV).text = "班级: ${lessonBean.class_name}"

        // Only the month and day of this parsed value are shown. The hours in the label come from
        // formatHourMinute on the raw strings, so the 12-hour "hh" pattern does not affect them. A
        // missing start_at shows no date, as formatHourMinute shows no time; a start_at that does
        // not match the pattern throws ParseException.
        val dateStr = if (lessonBean.start_at.isNullOrEmpty()) "" else dateFormat.format(dateTimeFormat.parse(lessonBean.start_at))
        // With start 2021-03-05 09:30:00 and end 2021-03-05 11:00:00, the label reads "时间: 3-5
        // 9:30—11:00". The end date is never shown.
        itemView.findViewById<TextView>(R.id.timeTV).text =
                "时间: $dateStr ${formatHourMinute(lessonBean.start_at)}—${formatHourMinute(lessonBean.end_at)}"

        itemView.findViewById<TextView>(R.id.addressTV).text = "地点: ${lessonBean.address}"

        val bottomLL = itemView.findViewById<LinearLayout>(R.id.bottomLL)
        val divH1 = itemView.findViewById<View>(R.id.view_div_horizon1)
        val feedBackTv = itemView.findViewById<TextView>(R.id.feedBackTv)
        val divH2 = itemView.findViewById<View>(R.id.view_div_horizon2)
        val stateTv = itemView.findViewById<TextView>(R.id.stateTv) // 也用于显示 上课回执 及其相关回执状态

        // Style 1 hides the bar. Styles 2 to 4 show a tappable accent label that calls
        // onReqCodeClick. Styles 5 and 6 show plain status text. Style 7 adds a tappable feedback
        // label, and style 8 marks feedback as filled. A value outside 1 to 8 changes none of
        // these views, so a recycled row keeps whatever its last binding set.
        when (lessonBean.show_style) {
            1 -> {
                // Only the bar and the top divider are hidden. stateTv, feedBackTv and their
                // listeners keep their previous state inside the hidden bar.
                bottomLL.visibility = View.GONE
                divH1.visibility = View.GONE
            }
            2 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                // Rows are recycled. A row last bound as style 7 or 8 has feedBackTv and divH2
                // showing, and both are hidden together here.
                if (feedBackTv.visibility == View.VISIBLE) {
                    feedBackTv.visibility = View.GONE
                    divH2.visibility = View.GONE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "上课回执"
                stateTv.setTextColor(accentColor)
                stateTv.isEnabled = true
                // A new listener is made on every bind, replacing the one from the row's previous
                // lesson.
                stateTv.setOnClickListener(ReceiptClickListener(this, lessonBean))
            }
            3 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                if (feedBackTv.visibility == View.VISIBLE) {
                    feedBackTv.visibility = View.GONE
                    divH2.visibility = View.GONE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "查看上课回执"
                stateTv.setTextColor(textColorNormal)
                stateTv.isEnabled = true
                stateTv.setOnClickListener(ViewReceiptClickListener(this, lessonBean))
            }
            4 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                if (feedBackTv.visibility == View.VISIBLE) {
                    feedBackTv.visibility = View.GONE
                    divH2.visibility = View.GONE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "扫码签到"
                stateTv.setTextColor(accentColor)
                stateTv.isEnabled = true
                stateTv.setOnClickListener(SignClickListener(this, lessonBean))
            }
            5 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                if (feedBackTv.visibility == View.VISIBLE) {
                    feedBackTv.visibility = View.GONE
                    divH2.visibility = View.GONE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "已出勤"
                stateTv.setTextColor(textColorNormal)
                // The empty listener replaces any handler left by an earlier binding of this view,
                // so tapping the status does nothing. isEnabled is not set here and keeps its last
                // value.
                stateTv.setOnClickListener { }
            }
            6 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                if (feedBackTv.visibility == View.VISIBLE) {
                    feedBackTv.visibility = View.GONE
                    divH2.visibility = View.GONE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "缺勤"
                stateTv.setTextColor(textColorNormal)
                stateTv.setOnClickListener { }
            }
            7 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                // The reverse of the styles above: feedBackTv and its divider are shown if a
                // previous binding hid them.
                if (feedBackTv.visibility == View.GONE) {
                    feedBackTv.visibility = View.VISIBLE
                    divH2.visibility = View.VISIBLE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "已出勤"
                stateTv.setTextColor(textColorNormal)
                stateTv.setOnClickListener { }
                feedBackTv.text = "课后反馈"
                feedBackTv.setTextColor(accentColor)
                // Tapping feedback opens the web page from openOfflineClass instead of calling a
                // constructor callback.
                feedBackTv.setOnClickListener(FeedbackClickListener(this, lessonBean))
            }
            8 -> {
                bottomLL.visibility = View.VISIBLE
                divH1.visibility = View.VISIBLE
                if (feedBackTv.visibility == View.GONE) {
                    feedBackTv.visibility = View.VISIBLE
                    divH2.visibility = View.VISIBLE
                }
                stateTv.visibility = View.VISIBLE
                stateTv.text = "已出勤"
                stateTv.setTextColor(textColorNormal)
                stateTv.setOnClickListener { }
                feedBackTv.text = "已填写课后反馈"
                feedBackTv.setTextColor(textColorNormal)
                // Clears the feedback handler a recycled style-7 row would otherwise keep.
                feedBackTv.setOnClickListener { }
            }
        }

        // Every bind, whatever the style, makes the whole row call onItemClick with this lesson.
        itemView.setOnClickListener(LessonClickListener(this, lessonBean))
    }

    /**
     * Each listener keeps the adapter so it can reach the private constructor callbacks, and keeps
     * the lesson captured at bind time.
     */
    private class ReceiptClickListener(private val adapter: CourseLessonAdapter,
                                       private val lessonBean: SchedulesCourseBean.Lesson) :
            View.OnClickListener {
        override fun onClick(view: View) {
            adapter.onReqCodeClick.invoke(lessonBean)
        }
    }

    /**
     * This calls the same onReqCodeClick as ReceiptClickListener and SignClickListener. The
     * callback gets only the lesson and nothing that says which label was tapped.
     */
    private class ViewReceiptClickListener(private val adapter: CourseLessonAdapter,
                                           private val lessonBean: SchedulesCourseBean.Lesson) :
            View.OnClickListener {
        override fun onClick(view: View) {
            adapter.onReqCodeClick.invoke(lessonBean)
        }
    }

    private class SignClickListener(private val adapter: CourseLessonAdapter,
                                    private val lessonBean: SchedulesCourseBean.Lesson) :
            View.OnClickListener {
        override fun onClick(view: View) {
            adapter.onReqCodeClick.invoke(lessonBean)
        }
    }

    private class FeedbackClickListener(private val adapter: CourseLessonAdapter,
                                        private val lessonBean: SchedulesCourseBean.Lesson) :
            View.OnClickListener {
        override fun onClick(view: View) {
            // The adapter's own context is used, so the page opens from wherever the adapter was
            // built.
            adapter.openOfflineClass(adapter.mContext, lessonBean.course_id.toString(), lessonBean.id.toString())
        }
    }

    private class LessonClickListener(private val adapter: CourseLessonAdapter,
                                      private val lessonBean: SchedulesCourseBean.Lesson) :
            View.OnClickListener {
        override fun onClick(view: View) {
            adapter.onItemClick.invoke(lessonBean)
        }
    }

    /**
     * The holder caches no child views, so onBindViewHolder looks each one up with findViewById on
     * every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * For example, course 12, lesson 34 and user 56 build WEB_BASE_URL +
     * "/offline_class/12/34/56". The intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be
     * an Activity. UserController must also have a current user for the id.
     */
    private fun openOfflineClass(context: Context, courseId: String, lessonId: String) {
        val url = AppConfig.WEB_BASE_URL +
                "/offline_class/$courseId/$lessonId/${UserController.instance.getUser().id}"
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.urlExtraKey, url)
        context.startActivity(intent)
    }
}
