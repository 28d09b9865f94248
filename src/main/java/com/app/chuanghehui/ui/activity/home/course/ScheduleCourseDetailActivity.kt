/*
 * Shows one scheduled lesson's details and a bottom status bar whose label, colour and tap action
 * depend on the lesson's show_style, and handles QR check-in for that lesson. On every onResume,
 * initData reads targetId from the launching intent and requests the lesson. The value given to
 * the first callback goes to showLesson, which fills the text views and picks the bottom-bar case;
 * the second callback reveals the no-data view. The scan button and show_style 4 both open
 * ScanActivity with request code 10001. onActivityResult checks the scanned text against the
 * returned target_id, posts it to appScan, and on success calls initData again so the bar is
 * rebuilt.
 */
package com.app.chuanghehui.ui.activity.home.course

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.app.chuanghehui.R
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.SchedulesCourseBean
import com.app.chuanghehui.ui.activity.WebViewActivity
import com.app.chuanghehui.ui.activity.home.viewholder.OfflineCourseItemHolderDialogAction

/** 课表课程详情 */
class ScheduleCourseDetailActivity : BaseActivity() {
    /**
     * Lesson id taken from the launching intent. It stays empty until the first initData, and the
     * scan intents and the receipt URLs all read it.
     */
    private var targetId: String = ""

    /**
     * No data is loaded here. Android always calls onResume after onCreate, so the first request
     * is made there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shchedule_detail)
        setStatusBarColor()
        initView()
        initListener()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the foreground, including after ScanActivity
        // closes, so the status bar follows what the server now reports.
        initData()
    }

    private fun initData() {
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        // The extra is re-read on each load. The key here is "targetId", while the scan intents
        // use "target_id".
        targetId = intent.getStringExtra("targetId")
        httpRequest(
            apiStores.getCourseSchedulesCourseDetailV2(targetId),
            {
                runOnUiThread {
                    showLesson("", "", it)
                }
            },
            {
                runOnUiThread {
                    findViewById<View>(R.id.noDataProgress)?.visibility = View.VISIBLE
                }
            },
            {
                // Runs after either answer, so the spinner shown above goes away.
                OfflineCourseItemHolderDialogAction()
                findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
            }
        )
    }

    private fun initListener() {
        (findViewById<View>(R.id.btn_scan_detail) as TextView).setOnClickListener {
            val intent = Intent(this, ScanActivity::class.java)
            intent.putExtra("target_id", targetId)
            // 10001 is the only request code onActivityResult acts on. Case 4 of show_style builds
            // this same intent.
            this.startActivityForResult(intent, 10001)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.noContentTV).text = "暂无数据"
    }

    /**
     * Takes characters 11 to 15 of an ISO-8601 timestamp, the HH:mm part, and drops one leading
     * zero. For example "YYYY-MM-DDT09:30:00" gives "09:30" and then "9:30". A null or empty value
     * gives "". Any other input must have at least 16 characters for substring(11,16).
     */
    private fun extractTime(iso8601: String?): String {
        if (iso8601.isNullOrEmpty()) return ""
        val time = iso8601.substring(11,16)
        if (time.isNotEmpty() && time[0] == '0'){
            return time.substring(1)
        }
        return time
    }

    /**
     * Returns at once on a null lesson and leaves the views untouched. Otherwise it overwrites
     * each field, so a call after a reload replaces the earlier display.
     */
    private fun showLesson(courseName: String, professorName: String, lesson: SchedulesCourseBean.Lesson?) {
        if(lesson == null) return
        findViewById<TextView?>(R.id.courseTitle)?.text = lesson.lesson_name
        findViewById<TextView?>(R.id.courseTitleTV)?.text = lesson.lesson_name
        // For example, course_idx 3 and course_total 10 show "第3节，共10课时".
        findViewById<TextView?>(R.id.courseProgressTV)?.text =
            "第${lesson.course_idx}节，共${lesson.course_total}课时"
        // Cuts the last three characters off start_at, so a value ending in ":00" seconds, such as
        // "…09:30:00", shows as "…09:30". Strings of three characters or fewer are shown
        // unchanged.
        val date = if (lesson.start_at.length > 3){
            lesson.start_at.substring(0, lesson.start_at.length - 3)
        }else{
            lesson.start_at
        }

        // The end is reduced to hour and minute only, giving text like "<start> 至 11:00".
        findViewById<TextView?>(R.id.timeTV)?.text = "${date} 至 ${extractTime(lesson.end_at)}"
        findViewById<TextView?>(R.id.addressTV)?.text = "地点: ${(lesson.address)}"
        findViewById<TextView?>(R.id.teacherTV)?.text = "老师: ${(lesson.teacher)}"
        // lesson_descp is parsed as HTML, so its tags format the text instead of being shown
        // literally.
        findViewById<TextView?>(R.id.description)?.text = Html.fromHtml(lesson.lesson_descp)
        //这里处理底部状态

        val blueTextColor = resources.getColor(R.color.colorPrimary)
        val redTextColor = resources.getColor(R.color.colorAccent)

        // Cases 2 to 6 hide feedBackTv2 and its divider together, and cases 7 and 8 show them
        // together, so the pair stays in step. A value outside 1 to 8 leaves the bar as the layout
        // or an earlier call left it.
        when (lesson.show_style){
            1 -> {
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                // Style 1 hides the whole bottom bar.
                bottomLinearLayout.visibility = View.GONE
            }
            2 -> {
                //上课回执
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                // The pair is hidden only if it is visible; a hidden pair is left as it is.
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.VISIBLE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.GONE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.GONE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "上课回执"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(redTextColor)
                findViewById<TextView?>(R.id.stateTv2)?.setOnClickListener {
                    // Opens the receipt page for this lesson number. For example, course_idx 3
                    // uses "3" as the last path segment.
                    startOfflineClassWebView(this, targetId, lesson.course_idx.toString())
                }
            }

            3 -> {
                //查看上课回执
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.VISIBLE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.GONE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.GONE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "查看上课回执"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(blueTextColor)
                findViewById<TextView?>(R.id.stateTv2)?.setOnClickListener {
                    startOfflineClassWebView(this, targetId, lesson.course_idx.toString())
                }
            }

            4 -> {
                //扫码签到
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.VISIBLE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.GONE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.GONE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "扫码签到"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(redTextColor)
                findViewById<TextView?>(R.id.stateTv2)?.setOnClickListener {
                    val intent = Intent(this, ScanActivity::class.java)
                    intent.putExtra("target_id", targetId)
                    // Starts the same scan flow as the top button, so the result arrives in
                    // onActivityResult.
                    this.startActivityForResult(intent, 10001)
                }
            }

            5 -> {
                //已出勤
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.VISIBLE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.GONE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.GONE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "已出勤"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(blueTextColor)
                // The empty listener replaces any action an earlier render left on this view, so
                // tapping the label does nothing.
                findViewById<TextView?>(R.id.stateTv2)?.setOnClickListener {

                }
            }

            6 -> {
                //缺勤
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.VISIBLE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.GONE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.GONE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "缺勤"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(blueTextColor)
                // As in case 5, this clears any earlier tap action.
                findViewById<TextView?>(R.id.stateTv2)?.setOnClickListener {

                }
            }

            7 -> {
                //已出勤

                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                // Unlike cases 2 to 6, this shows the feedback label and its divider if they are
                // hidden.
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.GONE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.VISIBLE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "已出勤"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(blueTextColor)
                findViewById<TextView?>(R.id.feedBackTv2)?.text = "课后反馈"
                findViewById<TextView?>(R.id.feedBackTv2)?.setTextColor(redTextColor)
                findViewById<TextView?>(R.id.feedBackTv2)?.setOnClickListener {
                    // Builds the path from the course, lesson and current user ids. For example,
                    // course_id 5, id 17 and user 9 end in "/offline_class/5/17/9".
                    startOfflineClassWebView(this, "${lesson.course_id}/${lesson.id}", UserController.instance.getUser().id.toString())
                }
            }

            8 -> {
                val bottomLinearLayout = findViewById<LinearLayout>(R.id.bottomLL)
                bottomLinearLayout.visibility = View.VISIBLE
                if (findViewById<TextView?>(R.id.feedBackTv2)?.visibility == View.GONE)
                {
                    findViewById<TextView?>(R.id.feedBackTv2)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.view_div_horizon2).visibility = View.VISIBLE
                }
                findViewById<TextView?>(R.id.stateTv2)?.visibility = View.VISIBLE
                findViewById<TextView?>(R.id.stateTv2)?.text = "已出勤"
                findViewById<TextView?>(R.id.stateTv2)?.setTextColor(blueTextColor)
                // Same layout as case 7, but blue and with no new click listener set.
                findViewById<TextView?>(R.id.feedBackTv2)?.text = "已填写课后反馈"
                findViewById<TextView?>(R.id.feedBackTv2)?.setTextColor(blueTextColor)
            }

        }
    }
    /**
     * Builds WEB_BASE_URL + "/offline_class/<targetId>/<signNumber>". For example, targetId "42" and
     * signNumber "3" end in "/offline_class/42/3". A null argument is written into the URL as the
     * text "null".
     */
    private fun startOfflineClassWebView(context: Context, targetId: String?, signNumber: String?) {
        val url =
            AppConfig.WEB_BASE_URL + "/offline_class/" + targetId + "/" + signNumber
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra(WebViewActivity.urlExtraKey, url)
        context.startActivity(intent)
    }

    /**
     * Acts only on an OK result for request 10001 that carries data. Anything else is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK && requestCode == 10001){
            if(data != null){
                val codedContent = data.getStringExtra("codedContent")
                val targetID = data.getStringExtra("target_id")
                // If the result carries a target_id, the scanned text must contain it. For
                // example, "42" passes for content "…42…" and fails for "abc". A missing or empty
                // target_id skips this check.
                if ((!targetID.isNullOrEmpty() && !codedContent!!.contains(targetID))
                ) {
                    Toast.makeText(this, "签到失败，非本次课程二维码", Toast.LENGTH_SHORT).show()
                    return
                }

                // An empty scan is not posted to the server.
                if (!codedContent.isNullOrEmpty()) {
                    // The server receives the raw scanned text under the key "value".
                    val map = mapOf("value" to codedContent)
                    httpRequest(apiStores.appScan(map),
                        {
                            // Reloads the lesson so show_style reflects the check-in before the
                            // success toast appears.
                            initData()
                            Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show()
                        }
                    )
                }

            }
        }
    }
}
