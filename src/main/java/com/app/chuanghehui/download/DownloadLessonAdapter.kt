/*
 * RecyclerView adapter for the lessons of a download. Each bind writes the chapter number, title,
 * minutes and formatted size. It first resets the state icon, the circular progress and the
 * complete mark, and then changes them according to downLoad_state. Both the progress area and the
 * whole row call the same onItemClick lambda through listener objects that hold this adapter and
 * the item.
 */
package com.app.chuanghehui.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.downLoad.bean.DownLoadInfo
import com.app.chuanghehui.social.utils.FileUtil
import com.app.chuanghehui.ui.view.CircleProgress
import java.util.ArrayList

class DownloadLessonAdapter(
        mContext: Context,
        list: ArrayList<DownLoadInfo>,
        internal var onItemClick: (DownLoadInfo) -> Unit
) : RecyclerView.Adapter<DownloadLessonAdapter.LessonViewHolder>() {

    private var context: Context = mContext
    private var items: ArrayList<DownLoadInfo> = list
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {

        val item = items[position]

        // Chapter 0 is shown as "预." and any other chapter as its number, for example 3 becomes
        // "3.".
        if (item.lesson_chapter == 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_chapter).text = "预."
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_chapter).text = "${item.lesson_chapter}."
        }

        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.lesson_name
        holder.itemView.findViewById<TextView>(R.id.tv_time_length).text = "${item.lesson_duration / 60}分钟"

        // A size of 0 hides the size label, and the progress calculation below is skipped.
        if (item.lesson_size == 0L) {
            holder.itemView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_size).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(R.id.tv_size).text = FileUtil.formatFileSize(context, item.lesson_size)

        // Reset up front so a state not listed below (not downloaded) shows no progress or mark
        // left over from a recycled row.
        holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.INVISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_start)
        holder.itemView.findViewById<ImageView>(R.id.iv_download_state).visibility = View.VISIBLE
        holder.itemView.findViewById<ImageView>(R.id.iv_download_complet).visibility = View.GONE

        // States -1, 5 and 6 show the fail icon without progress. States 0 to 2 show the start
        // icon, and 3 the paused icon, each with progress. State 4 hides the state icon and
        // progress and shows the complete mark. Other values keep the reset defaults above.
        when (item.downLoad_state) {
            -1, 5, 6 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_fail)
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.INVISIBLE
            }
            0 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_start)
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = 0
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.VISIBLE
                // The guard avoids dividing by zero; with size 0 the progress stays at 0. Example:
                // finished 30000 of 120000 gives 3000000 / 120000 = 25 percent.
                if (item.lesson_size > 0L) {
                    holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = ((item.finished * 100) / item.lesson_size).toInt()
                }
            }
            1 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_start)
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = 0
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.VISIBLE
                if (item.lesson_size > 0L) {
                    holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = ((item.finished * 100) / item.lesson_size).toInt()
                }
            }
            2 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_start)
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = 0
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.VISIBLE
                if (item.lesson_size > 0L) {
                    holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = ((item.finished * 100) / item.lesson_size).toInt()
                }
            }
            3 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_paused)
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = 0
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.VISIBLE
                if (item.lesson_size > 0L) {
                    holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = ((item.finished * 100) / item.lesson_size).toInt()
                }
            }
            4 -> {
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).setImageResource(R.drawable.ic_download_done)
                holder.itemView.findViewById<ImageView>(R.id.iv_download_state).visibility = View.GONE
                // The progress is set to full even though the view is hidden in this state.
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).value = 100
                holder.itemView.findViewById<CircleProgress>(R.id.cp_progress).visibility = View.INVISIBLE
                holder.itemView.findViewById<ImageView>(R.id.iv_download_complet).visibility = View.VISIBLE
            }
        }

        // Both click targets lead to the same onItemClick callback after the login check.
        holder.itemView.findViewById<RelativeLayout>(R.id.rl_progress).setOnClickListener(ProgressClickListener(this, item))
        holder.itemView.setOnClickListener(ItemClickListener(this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val view = inflater.inflate(R.layout.item_download_lesson, parent, false)
        return LessonViewHolder(view)
    }

    class LessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
