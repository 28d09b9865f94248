/*
 * Shows the finished downloads grouped into one row per course, and in a second list every
 * download not yet done. show() rebuilds both lists from a snapshot of the manager. It runs on
 * each resume and on every manager change, through a listener that is added in onCreate and
 * removed in onDestroy. A tap on an ongoing download pauses or starts it; in edit mode the tap
 * only marks the row for deletion. On resume, the server's course states are also written onto
 * each download.
 */
package com.app.chuanghehui.download

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.callback.ConfirmCallback
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.downLoad.bean.DownLoadCourseInfo
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.download.config.DownloadConfig
import org.jetbrains.anko.startActivity

/**
 * The user's downloads: the downloaded courses, and the downloads under way, which an edit mode
 * lets the user pick and delete. Each course's state is asked of the server again on return.
 */
class MyDownloadActivity : BaseActivity() {
    private val courses = ArrayList<DownLoadCourseInfo>()
    private val ongoing = ArrayList<DownLoadInfo>()
    private lateinit var manager: DownloadManager
    private lateinit var ongoingAdapter: DownLoadAdapter
    /**
     * This lambda is kept in a field so that removeListener gets the same object that addListener
     * got.
     */
    private val refresh: () -> Unit = { show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_download)
        manager = DownloadManager.getInstance(DownloadConfig(this))
        findViewById<RecyclerView>(R.id.rvCourses).adapter = CourseDownloadAdapter(this, courses, {
            startActivity<DownloadCourseDetailActivity>("course_id" to it.course_id)
        }, { course ->
            DialogHelper.showDialog(this, "删除", "删除《${course.course_name}》的下载？", "删除", "取消", object : ConfirmCallback {
                override fun onCallback(ob: Any) {
                    // Only the "right" answer deletes. Each delete saves and notifies, so show()
                    // runs once for every lesson removed.
                    if (ob == "right") manager.all().filter { it.course_id == course.course_id && it.downLoad_state == 4 }.forEach { manager.delete(it) }
                }
            }, true)
        })
        ongoingAdapter = DownLoadAdapter(this, ongoing) {
            if (ongoingAdapter.isEditMode()) {
                // The flag lives on the manager's own DownLoadInfo objects, because all() copies
                // only the list. A check mark therefore survives the next show().
                it.isChecked = !it.isChecked
                ongoingAdapter.notifyDataSetChanged()
            } else {
                // toggle pauses a download in state 1 or 2, and starts any other that is not done.
                manager.toggle(it)
            }
        }
        findViewById<RecyclerView>(R.id.rvDownloading).adapter = ongoingAdapter
        val edit = findViewById<TextView>(R.id.tvEdit)
        edit.setOnClickListener {
            ongoingAdapter.setEditMode(!ongoingAdapter.isEditMode())
            edit.text = if (ongoingAdapter.isEditMode()) "完成" else "编辑"
            findViewById<View>(R.id.tvDelete).visibility = if (ongoingAdapter.isEditMode()) View.VISIBLE else View.GONE
        }
        // Deletes every checked row. The lists refresh through the listener, since each delete
        // notifies.
        findViewById<View>(R.id.tvDelete).setOnClickListener { ongoing.filter { it.isChecked }.forEach { manager.delete(it) } }
        manager.addListener(refresh)
    }

    override fun onResume() {
        super.onResume()
        show()
        // Each state from the server is saved and notified by updateCourseState, so the lists
        // redraw once per course.
        httpRequest(apiStores.getCourseStates(), { states ->
            states?.forEach { (id, state) -> manager.updateCourseState(id.toInt(), state) }
        })
    }

    override fun onDestroy() {
        manager.removeListener(refresh)
        super.onDestroy()
    }

    private fun show() {
        val all = manager.all()
        courses.clear()
        // For example, course 7 with two finished video lessons and one finished audio lesson
        // gives one row: video_sum 2, audio_sum 1, and total_size as the sum of the three
        // lesson_size values. The name, cover and state come from the group's first lesson.
        all.filter { it.downLoad_state == 4 }.groupBy { it.course_id }.values.mapTo(courses) { lessons ->
            val first = lessons[0]
            DownLoadCourseInfo(first.course_id, first.class_id, first.course_state, first.course_cover_url, first.course_name, first.course_author,
                lessons.count { it.type == "video" }, lessons.count { it.type == "audio" }, lessons.sumOf { it.lesson_size })
        }
        ongoing.clear()
        // Everything not done goes here: waiting, downloading, paused and failed downloads.
        ongoing.addAll(all.filter { it.downLoad_state != 4 })
        findViewById<RecyclerView>(R.id.rvCourses).adapter?.notifyDataSetChanged()
        ongoingAdapter.notifyDataSetChanged()
    }
}
