package com.app.chuanghehui.download

import android.os.Handler
import android.os.Looper
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.download.cache.FileCache
import com.app.chuanghehui.download.config.DownloadConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * The lessons' media downloads. Each is fetched from its URL into the app's storage, one at a time,
 * going from waiting to downloading to done (or paused, or failed), and resumes from the bytes it
 * has. The list of downloads is kept in a file and comes back when the app starts again. A finished
 * file is kept encrypted ([FileCache]). Listeners hear of every change, on the main thread.
 */
class DownloadManager internal constructor(private val config: DownloadConfig) {
    private val store = File(config.dir, "downloads.json")
    private val downloads: MutableList<DownLoadInfo> = load()
    private val worker = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    private fun load(): MutableList<DownLoadInfo> {
        if (!store.isFile) return ArrayList()
        val saved: MutableList<DownLoadInfo> = Gson().fromJson(store.readText(), object : TypeToken<ArrayList<DownLoadInfo>>() {}.type)
        // A download that was running when the app stopped goes on when it is started again.
        saved.filter { it.downLoad_state == 1 || it.downLoad_state == 2 }.forEach { it.downLoad_state = 3 }
        return saved
    }

    @Synchronized
    private fun save() {
        config.dir.mkdirs()
        store.writeText(Gson().toJson(downloads))
    }

    fun all(): List<DownLoadInfo> = synchronized(downloads) { ArrayList(downloads) }

    fun findDownload(courseId: Int, type: String, lessonId: Int): DownLoadInfo? =
        all().firstOrNull { it.course_id == courseId && it.type == type && it.lesson_id == lessonId }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Starts or resumes the lesson's download, after any that runs already.
     */
    fun start(info: DownLoadInfo) {
        val download = findDownload(info.course_id, info.type, info.lesson_id)
            ?: info.also {
                it.lesson_save_path = File(config.dir, "${it.course_id}_${it.lesson_id}_${it.type}").path
                synchronized(downloads) { downloads.add(it) }
            }
        if (download.downLoad_state == 4) return
        change(download, 1)
        worker.execute { fetch(download) }
    }

    /**
     * Pauses the download; the bytes it has stay for a resume.
     */
    fun stopDownload(info: DownLoadInfo) {
        findDownload(info.course_id, info.type, info.lesson_id)?.let { change(it, 3) }
    }

    /**
     * A tap on a lesson: a running download pauses, any other but a done one starts.
     */
    fun toggle(info: DownLoadInfo) {
        when (findDownload(info.course_id, info.type, info.lesson_id)?.downLoad_state) {
            1, 2 -> stopDownload(info)
            4 -> return
            else -> start(info)
        }
    }

    fun delete(info: DownLoadInfo) {
        val download = findDownload(info.course_id, info.type, info.lesson_id) ?: return
        download.downLoad_state = DownLoadInfo.NOT_DOWNLOADED
        synchronized(downloads) { downloads.remove(download) }
        File(download.lesson_save_path).delete()
        save()
        notifyChange()
    }

    /**
     * Keeps what the server says of a course's state on its downloads.
     */
    fun updateCourseState(courseId: Int, state: Int) {
        all().filter { it.course_id == courseId }.forEach { it.course_state = state }
        save()
        notifyChange()
    }

    private fun change(download: DownLoadInfo, state: Int) {
        download.downLoad_state = state
        save()
        notifyChange()
    }

    private fun notifyChange() {
        main.post { listeners.forEach { it() } }
    }

    private fun fetch(download: DownLoadInfo) {
        if (download.downLoad_state != 1) return
        change(download, 2)
        val file = File(download.lesson_save_path)
        try {
            val request = Request.Builder().url(download.lesson_url).header("Range", "bytes=${file.length()}-").build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                val body = response.body()!!
                val resumed = response.code() == 206
                download.finished = if (resumed) file.length() else 0
                download.lesson_size = download.finished + body.contentLength()
                FileOutputStream(file, resumed).use { out ->
                    val buffer = ByteArray(8192)
                    val input = body.byteStream()
                    while (true) {
                        if (download.downLoad_state != 2) return
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        download.finished += read
                        notifyChange()
                    }
                }
            }
            FileCache.getInstance().encrypt(file.path)
            change(download, 4)
        } catch (e: IOException) {
            change(download, -1)
        }
    }

    companion object {
        private var manager: DownloadManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(config: DownloadConfig): DownloadManager =
            manager ?: DownloadManager(config).also { manager = it }
    }
}
