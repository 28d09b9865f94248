package com.app.chuanghehui.ui.activity.home.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.media.playback.AudioPlayerService
import com.app.chuanghehui.commom.media.playback.MediaItem
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.download.DownloadLessonAdapter
import com.app.chuanghehui.download.DownloadManager
import com.app.chuanghehui.download.config.DownloadConfig

/**
 * A course's lessons (extra "id"), each with its download: a tap starts, pauses or resumes it. A
 * downloaded audio lesson plays instead, in the playlist of the course's audio lessons. While the
 * server's course state is not 0, a tap only tells why, with the download list's text for it.
 */
class CourseListV3Activity : BaseActivity() {
    private var lessons: List<DownLoadInfo> = emptyList()
    private var courseState = 0
    private val shown = ArrayList<DownLoadInfo>()
    private lateinit var manager: DownloadManager
    private val refresh: () -> Unit = { show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_list_v3)
        manager = DownloadManager.getInstance(DownloadConfig(this))
        findViewById<RecyclerView>(R.id.rvLessons).adapter = DownloadLessonAdapter(this, shown) {
            when (courseState) {
                0 -> if (it.type == "audio" && it.downLoad_state == 4) play(it) else manager.toggle(it)
                1 -> ToastUtils.show(this, getString(R.string.enterprise_vip_title))
                2 -> ToastUtils.show(this, getString(R.string.common_vip_title))
                else -> ToastUtils.show(this, getString(R.string.course_unavailable))
            }
        }
        manager.addListener(refresh)
        val courseId = intent.getStringExtra("id") ?: ""
        httpRequest(apiStores.getCourseLessons(courseId), {
            title = it?.course_name
            lessons = it?.lessons ?: emptyList()
            courseState = it?.course_state ?: 0
            manager.updateCourseState(courseId.toIntOrNull() ?: 0, courseState)
        })
    }

    /**
     * Starts the player on the course's audio lessons, from this one, with the screen's seek bar.
     */
    private fun play(lesson: DownLoadInfo) {
        val audio = lessons.filter { it.type == "audio" }
        val playlist = audio.mapTo(ArrayList()) { MediaItem(it.lesson_url, it.course_id.toString(), it.lesson_id, it.lesson_name, it.course_author, it.course_name) }
        val seekBar = findViewById<AppCompatSeekBar>(R.id.sbAudio)
        seekBar.visibility = View.VISIBLE
        AudioPlayerService.seekBar = seekBar
        startService(Intent(this, AudioPlayerService::class.java).setAction("start")
            .putExtra("playlist", playlist).putExtra("index", audio.indexOfFirst { it.lesson_id == lesson.lesson_id }))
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
