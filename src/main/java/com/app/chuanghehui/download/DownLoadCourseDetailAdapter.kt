/*
 * Binds a list of downloaded lessons to rows that show chapter, title, duration in minutes and
 * file size. The owner supplies two lambdas, and each bind attaches new DeleteClickListener and
 * CourseDetailItemClickListener instances that call onDeleteClick and onItemClick.
 */
package com.app.chuanghehui.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.social.utils.FileUtil
import kotlinx.android.synthetic.main.item_download_course_detail.view.*
import java.util.ArrayList

class DownLoadCourseDetailAdapter(private var context: Context, private var items: ArrayList<DownLoadInfo>, internal var onItemClick: (Int,DownLoadInfo) -> Unit,internal  var  onDeleteClick:(DownLoadInfo) -> Unit) : RecyclerView.Adapter<DownLoadCourseDetailAdapter.ViewHolder>() {

    companion object {
        private val TAG = DownLoadCourseDetailAdapter::class.java.simpleName
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = items[position]
        // Chapter 0 shows the fixed "预." label instead of a number.
        if (info.lesson_chapter == 0) {
            holder.itemView.tv_chapter.text = "预."
        } else {
            holder.itemView.tv_chapter.text = "${info.lesson_chapter}."
        }
        holder.itemView.tv_title.text = info.lesson_name
        // Integer division truncates, so 150 seconds shows as 2 minutes and anything under 60
        // seconds shows as 0.
        holder.itemView.tv_time_length.text = "${info.lesson_duration / 60}分钟"
        // A size of zero hides the view, but its text is still set below.
        if (info.lesson_size ==0L){
            holder.itemView.tv_size.visibility = View.GONE
        }else{
            holder.itemView.tv_size.visibility  = View.VISIBLE
        }
        holder.itemView.tv_size.text = FileUtil.formatFileSize(context, info.lesson_size)

        holder.itemView.rl_delete.setOnClickListener(DeleteClickListener(this, info))
        // The position is captured when the row is bound, so it stays the index from the last
        // bind.
        holder.itemView.setOnClickListener(CourseDetailItemClickListener(this, position = position, info = info))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(inflater.inflate(R.layout.item_download_course_detail, parent, false))

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
