/*
 * RecyclerView adapter for downloaded courses. onBindViewHolder fills each row from a
 * DownLoadCourseInfo: the class or public label, the expired overlay chosen by course_state, the
 * cover loaded with Glide, the author with the part before "·" in bold, the video and audio
 * counts, and the formatted total size. Taps are handled by a new CourseStateClickListener for
 * each bind, and long presses by a new ItemLongClickListener. Both get this adapter and the row's
 * item, so the onItemClick and onDeleteClick lambdas are reached through it.
 */
package com.app.chuanghehui.download

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.downLoad.bean.DownLoadCourseInfo
import com.app.chuanghehui.social.utils.FileUtil
import com.app.chuanghehui.ui.view.RoundTextView
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * 课程列表适配器
 */
class CourseDownloadAdapter(
        mContext: Context,
        list: ArrayList<DownLoadCourseInfo>,
        internal var onItemClick: (DownLoadCourseInfo) -> Unit,
        internal var onDeleteClick: (DownLoadCourseInfo) -> Unit
) : RecyclerView.Adapter<CourseDownloadAdapter.CourseViewHolder>() {

    /**
     * Public so that code holding this adapter, such as the click listeners it creates, can reach
     * a Context.
     */
    var context: Context = mContext
    /**
     * Holds the caller's list object itself, not a copy, so changes the caller makes show up once
     * RecyclerView is notified.
     */
    private var items: ArrayList<DownLoadCourseInfo> = list
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {

        val item = items[position]
        // A nonzero class_id marks a class course; 0 marks a public course.
        holder.itemView.findViewById<RoundTextView>(R.id.tvCategory).text = if (item.class_id != 0) {
            ToastUtils.getString(context, R.string.download_class_course)
        } else {
            ToastUtils.getString(context, R.string.download_public_course)
        }

        // Any course_state other than 0 to 3 changes neither view, so the row keeps whatever a
        // recycled holder last showed.
        when (item.course_state) {
            0 -> {
                holder.itemView.findViewById<View>(R.id.viewTransparent).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.GONE
            }
            1, 2, 3 -> {
                holder.itemView.findViewById<View>(R.id.viewTransparent).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_state).text = "已失效"
                holder.itemView.findViewById<TextView>(R.id.tv_state).visibility = View.VISIBLE
            }
        }

        Glide.with(context).load(item.course_cover_url).into(holder.itemView.findViewById<RoundImageView>(R.id.iv_course))
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name
        // Only the text before the first "·" is bold. For "Name·Title", the span covers indexes 0
        // to 4, that is "Name". Authors that are blank or have no "·" show empty text.
        if (!item.course_author.isBlank() && item.course_author.contains("·")) {

            val htmlLabels = SpannableString(item.course_author)
            htmlLabels.setSpan(StyleSpan(Typeface.BOLD), 0, item.course_author.indexOf("·"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            holder.itemView.findViewById<TextView>(R.id.tv_author).text = htmlLabels
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_author).text = ""
        }
        holder.itemView.findViewById<TextView>(R.id.tv_video_sum).text = "${item.video_sum}"
        holder.itemView.findViewById<TextView>(R.id.tv_audio_sum).text = "${item.audio_sum}"

        // A size of 0 hides the label. The text is still set below, so the view holds a value if
        // it is shown later.
        if (item.total_size == 0L) {
            holder.itemView.findViewById<TextView>(R.id.tv_total_size).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_total_size).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_total_size).text = FileUtil.formatFileSize(context, item.total_size)

        // New listeners are made on every bind so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener(CourseStateClickListener(this, item))
        holder.itemView.setOnLongClickListener(ItemLongClickListener(this, item))
    }

    /**
     * Passing parent with attachToRoot false gives correct layout params and leaves attaching to
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val view = inflater.inflate(R.layout.item_download_course, parent, false)
        return CourseViewHolder(view)
    }

    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
