/*
 * Binds the caller's focus courses into the lesson-row layout, using only its name and lock views.
 * Each bind reports its position to onBound, and a tap hands the course to onItemClick.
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
 * A class plan's focus courses; a tap goes to [onItemClick]. [onBound] hears of each row shown.
 */
class PlanMajorAdapter(
    private val context: Context,
    private val courses: ArrayList<PlanTrainBean.focus_Course>,
    private val onBound: (Int) -> Unit,
    private val onItemClick: (View, PlanTrainBean.focus_Course) -> Unit
) : RecyclerView.Adapter<PlanMajorAdapter.ViewHolder>() {

    override fun getItemCount(): Int = courses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_course, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val course = courses[position]
        holder.itemView.findViewById<TextView>(R.id.tvLessonName).text = course.name
        // Any lesson_unclock other than 1 shows the lock.
        holder.itemView.findViewById<View>(R.id.tvLessonLocked).visibility = if (course.lesson_unclock == 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClick(it, course) }
        // This is called on every bind, so a row scrolled back into view reports its position
        // again.
        onBound(position)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
