package com.app.chuanghehui.ui.activity.home.course

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.download.DownloadLessonAdapter
import com.app.chuanghehui.download.DownloadManager
import com.app.chuanghehui.download.config.DownloadConfig

/**
 * A course's lessons (extra "id"), each with its download: a tap starts, pauses or resumes it.
 */
class CourseListV3Activity : BaseActivity() {
    private var lessons: List<DownLoadInfo> = emptyList()
    private val shown = ArrayList<DownLoadInfo>()
    private lateinit var manager: DownloadManager
    private val refresh: () -> Unit = { show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list_v3)
        manager = DownloadManager.getInstance(DownloadConfig(this))
        findViewById<RecyclerView>(R.id.rvLessons).adapter = DownloadLessonAdapter(this, shown) { manager.toggle(it) }
        manager.addListener(refresh)
        val courseId = intent.getStringExtra("id") ?: ""
        httpRequest(apiStores.getCourseLessons(courseId), {
            title = it?.course_name
            lessons = it?.lessons ?: emptyList()
            manager.updateCourseState(courseId.toIntOrNull() ?: 0, it?.course_state ?: 0)
        })
    }

    override fun onDestroy() {
        manager.removeListener(refresh)
        super.onDestroy()
    }

    /**
     * Each lesson as its download has it, or as the server lists it when there is none.
     */
    private fun show() {
        shown.clear()
        lessons.mapTo(shown) { manager.findDownload(it.course_id, it.type, it.lesson_id) ?: it }
        findViewById<RecyclerView>(R.id.rvLessons).adapter?.notifyDataSetChanged()
    }
}
