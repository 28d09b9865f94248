/*
 * Binds each lesson from the caller's list: its name, a live badge for live lessons, a lock for
 * locked ones, and a study button. The study button's visibility follows isExpend, which this
 * adapter only reads.
 */
package com.app.chuanghehui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.PlanTrainBean

/**
 * A class plan's lessons: a tap on a row opens or closes it ([onItemClick]); an open lesson offers
 * to study it ([onLessonClick]); a live lesson's state opens the live ([onLiveClick]).
 */
class PlanCourseAdapter(
    private val context: Context,
    private val items: ArrayList<PlanTrainBean.Course_data.Item>,
    private val onItemClick: (PlanTrainBean.Course_data.Item, Int) -> Unit,
    private val onLessonClick: (View, PlanTrainBean.Course_data.Item) -> Unit,
    private val onLiveClick: (View, PlanTrainBean.Course_data.Item) -> Unit
) : RecyclerView.Adapter<PlanCourseAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_course, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.tvLessonName).text = item.lesson_name
        val live = row.findViewById<TextView>(R.id.tvLessonLive)
        live.visibility = if (item.lesson_type == 2) View.VISIBLE else View.GONE
        // A live_status outside the four states, such as 5, gives an empty text.
        live.text = LIVE_STATES.getOrElse(item.live_status) { "" }
        live.setOnClickListener { onLiveClick(it, item) }
        // Any is_unclock other than 1, including 0, shows the lock.
        row.findViewById<View>(R.id.tvLessonLocked).visibility = if (item.is_unclock == 1) View.GONE else View.VISIBLE
        val study = row.findViewById<TextView>(R.id.tvLessonStudy)
        study.visibility = if (item.isExpend) View.VISIBLE else View.GONE
        study.setOnClickListener { onLessonClick(it, item) }
        // adapterPosition is read at tap time, so it follows later inserts and removals. It is -1
        // while the row is being removed.
        row.setOnClickListener { onItemClick(item, holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The order matters because live_status is the index: 0 not started, 1 live, 2 replay, 3
         * ended.
         */
        private val LIVE_STATES = arrayOf("直播未开始", "直播中", "直播回放", "直播已结束")
    }
}
