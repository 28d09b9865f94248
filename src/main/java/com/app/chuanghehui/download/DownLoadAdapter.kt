/*
 * Binds a list of DownLoadInfo records to item_downloading rows, each showing a cover, title,
 * duration, size, progress bar and status message chosen from course_state and downLoad_state. The
 * list is read by position, so changes made to it by the caller appear only after a notify call.
 * An edit-mode flag, switched through setEditMode, adds a per-row check icon drawn from isChecked
 * and swaps the divider views. Every bind attaches a fresh DownloadItemClickListener holding the
 * adapter and the row's info, and that listener calls back into onItemClick, isEditMode and
 * context.
 */
package com.app.chuanghehui.download

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.download.config.DownloadConfig
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.social.utils.FileUtil
import com.app.chuanghehui.ui.view.RoundTextView
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide

/**
 * The adapter never calls onItemClick itself. It is public so DownloadItemClickListener can call
 * it.
 */
class DownLoadAdapter(private val mContext: Context, private val downLoadList: ArrayList<DownLoadInfo>,
                      val onItemClick: (DownLoadInfo) -> Unit) : RecyclerView.Adapter<DownLoadAdapter.ViewHolder>() {
    /**
     * Starts false. onBindViewHolder reads it, and so does DownloadItemClickListener through
     * isEditMode.
     */
    private var editMode = false
    private val inflater: LayoutInflater
    /**
     * The same object as mContext, exposed so the click listener and dialog callbacks can start
     * activities and show dialogs from it.
     */
    val context: Context = mContext

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = downLoadList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = downLoadList[position]
        // In edit mode the check icon reflects isChecked and view_line2 replaces view_line1.
        // Outside edit mode the icon is hidden.
        if (editMode) {
            holder.itemView.findViewById<ImageView>(R.id.iv_checked).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view_line1).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view_line2).visibility = View.VISIBLE
            if (info.isChecked) {
                holder.itemView.findViewById<ImageView>(R.id.iv_checked).setImageResource(R.drawable.ic_download_checked)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_checked).setImageResource(R.drawable.ic_download_unchecked)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_checked).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view_line1).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view_line2).visibility = View.GONE
        }
        // A class_id other than 0 gets the class-course label, and 0 gets the public-course label.
        holder.itemView.findViewById<RoundTextView>(R.id.tvCategoryDownloading).apply {
            text = ToastUtils.getString(mContext, if (info.class_id != 0) R.string.download_class_course else R.string.download_public_course)
        }
        Glide.with(mContext)
                .load(info.course_cover_url)
                .into(holder.itemView.findViewById<RoundImageView>(R.id.iv_course))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = info.lesson_name
        // Integer division by 60 drops the remainder, so 150 gives "2分钟" and anything below 60
        // gives "0分钟".
        holder.itemView.findViewById<TextView>(R.id.tv_time_length).text = "${info.lesson_duration / 60}分钟"
        // A zero size hides the size text, but the formatted text is still set below.
        if (info.lesson_size == 0L) {
            holder.itemView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_size).text = FileUtil.formatFileSize(mContext, info.lesson_size)
        // Holders are recycled, so the message, progress, cover overlay and cover icon are reset
        // here. The state branches below then set only what they change.
        holder.itemView.findViewById<TextView>(R.id.tv_msg).text = ""
        holder.itemView.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
        holder.itemView.findViewById<LinearLayout>(R.id.ll_cover).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.ic_download_cover)

        //设置状态
        when (info.course_state) {
            // Only course_state 0 counts as a usable course. Its half-transparent overlay is
            // hidden, and downLoad_state picks the message, colour, drawable and progress.
            0 -> {
                holder.itemView.findViewById<View>(R.id.view_transparent_half).visibility = View.GONE
                when (info.downLoad_state) {
                    // waiting
                    1 -> {
                        // A waiting row still shows any part already finished as a percent.
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).text = "等待下载"
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).setTextColor(Color.parseColor("#B2B2B2"))
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress)
                        // The multiplication comes before the division so the percent is not
                        // truncated to zero. For example, finished 30 of lesson_size 120 gives
                        // 3000 / 120 = 25. The size check avoids dividing by zero.
                        if (info.lesson_size > 0) {
                            holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = (info.finished * 100 / info.lesson_size).toInt()
                        }
                        holder.itemView.findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.ic_download_cover)
                    }
                    // failed
                    -1, 5, 6 -> {
                        // A failed row shows an empty bar no matter how much was already received,
                        // and keeps the default cover from the reset.
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).text = "下载失败"
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).setTextColor(Color.parseColor("#B2B2B2"))
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress)
                    }
                    // paused
                    3 -> {
                        // A paused row keeps its partial percent and switches to the paused cover
                        // icon.
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).text = "已暂停"
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).setTextColor(Color.parseColor("#B2B2B2"))
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                        if (info.lesson_size > 0) {
                            holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = (info.finished * 100 / info.lesson_size).toInt()
                        }
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress)
                        holder.itemView.findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.ic_download_cover_paused)
                    }
                    // States 0 and 2 use orange text and the other progress drawable. They keep
                    // the empty message set above.
                    0 -> {
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).setTextColor(Color.parseColor("#E5952C"))
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress_active)
                        if (info.lesson_size > 0) {
                            holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = (info.finished * 100 / info.lesson_size).toInt()
                        }
                    }
                    2 -> {
                        holder.itemView.findViewById<TextView>(R.id.tv_msg).setTextColor(Color.parseColor("#E5952C"))
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 0
                        if (info.lesson_size > 0) {
                            holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = (info.finished * 100 / info.lesson_size).toInt()
                        }
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress_active)
                        holder.itemView.findViewById<ImageView>(R.id.iv_cover).setImageResource(R.drawable.ic_download_cover)

                    }
                    // finished
                    4 -> {
                        // A finished row shows a full bar and keeps the empty message and default
                        // cover from the reset above.
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progress = 100
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).progressDrawable = mContext.getDrawable(R.drawable.bg_download_progress)
                    }
                }
            }
            // course_state 1, 2 and 3 mark the row as expired and dim it with the overlay,
            // whatever its download state.
            1, 2, 3 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_msg).text = "已失效"
                holder.itemView.findViewById<View>(R.id.view_transparent_half).visibility = View.VISIBLE
                // For downLoad_state 0, 1, 2 or 5 the download is stopped from inside binding. The
                // call is made again on every rebind while the state stays in that set.
                if (info.downLoad_state == 0 || info.downLoad_state == 1
                        || info.downLoad_state == 2 || info.downLoad_state == 5) {
                    DownloadManager.getInstance(DownloadConfig(mContext)).stopDownload(info)
                }
            }
        }
        // Each bind creates a new listener that captures this row's info, so a recycled holder
        // does not act on the item it showed before.
        holder.itemView.setOnClickListener(DownloadItemClickListener(this, info))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_downloading, parent, false))
    }

    /**
     * Runs after the property initializers above, so inflater is set before onCreateViewHolder can
     * use it.
     */
    init {
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * notifyDataSetChanged rebinds every row, so all check icons and dividers switch together.
     */
    fun setEditMode(b: Boolean) {
        editMode = b
        notifyDataSetChanged()
    }

    fun isEditMode() = editMode
}
