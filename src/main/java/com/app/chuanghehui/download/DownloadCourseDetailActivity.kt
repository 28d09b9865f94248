/*
 * Lists the finished downloads of one course and lets the user open or delete each one. The
 * adapter holds the same lessons list, so show() clears and refills it in place and then notifies.
 * A delete goes through the shared DownloadManager and then calls show() to rebuild the list.
 */
package com.app.chuanghehui.download

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.download.config.DownloadConfig
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import org.jetbrains.anko.startActivity

/**
 * One downloaded course's lessons (extra "course_id"): a tap opens the lesson in its course, delete
 * removes its file.
 */
class DownloadCourseDetailActivity : BaseActivity() {
    private val lessons = ArrayList<DownLoadInfo>()
    private lateinit var manager: DownloadManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_course_detail)
        // getInstance keeps the first manager made, so this config is used only if no manager
        // exists yet.
        manager = DownloadManager.getInstance(DownloadConfig(this))
        findViewById<RecyclerView>(R.id.rvDownloaded).adapter = DownLoadCourseDetailAdapter(this, lessons, { _, info ->
            startActivity<CourseListV3Activity>("id" to info.course_id.toString())
        }, {
            manager.delete(it)
            // The list is rebuilt right after the delete, so the row goes away without a listener
            // on the manager.
            show()
        })
        show()
    }

    private fun show() {
        // With no extra, the id is 0, and only downloads with course_id 0 would match.
        val courseId = intent.getIntExtra("course_id", 0)
        lessons.clear()
        lessons.addAll(manager.all().filter { it.course_id == courseId && it.downLoad_state == 4 })
        findViewById<RecyclerView>(R.id.rvDownloaded).adapter?.notifyDataSetChanged()
    }
}
