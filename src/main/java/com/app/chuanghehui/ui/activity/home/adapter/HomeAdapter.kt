/*
 * Flattens the server's home modules into a list of typed rows once, in the constructor, and
 * serves those rows to a RecyclerView. Each row remembers its module and, for list modules, one
 * element, which onBindViewHolder casts back to the type its row kind carries. The view type picks
 * the holder, and spanSize tells a grid host how many columns each row takes. Banner holders
 * receive a check that stays true until the activity starts finishing.
 */
package com.app.chuanghehui.ui.activity.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.model.ActivityItem
import com.app.chuanghehui.model.BannerItem
import com.app.chuanghehui.model.HomeItem
import com.app.chuanghehui.model.LiveItem
import com.app.chuanghehui.model.PublicCourseXCXBean
import com.app.chuanghehui.ui.activity.home.viewholder.ActivityHolder
import com.app.chuanghehui.ui.activity.home.viewholder.BannerHolder
import com.app.chuanghehui.ui.activity.home.viewholder.CourseCardHolder
import com.app.chuanghehui.ui.activity.home.viewholder.HomeAdBannerHolder
import com.app.chuanghehui.ui.activity.home.viewholder.HomeBannerHolder
import com.app.chuanghehui.ui.activity.home.viewholder.HomeTitleHolder
import com.app.chuanghehui.ui.activity.home.viewholder.LiveHeaderHolder
import com.app.chuanghehui.ui.activity.home.viewholder.LiveHolder

/**
 * The home feed: each module of the server's feed becomes its rows, a quick entry a quarter of a
 * row ([spanSize]), any other row the whole width. Views are tracked while the screen is open.
 */
class HomeAdapter(private val activity: Activity, modules: List<HomeItem>) : androidx.recyclerview.widget.RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * item is set only for entry, activity, course and live rows. position is the entry's index
     * inside its module's banner list.
     */
    private class Row(val type: Int, val module: HomeItem, val item: Any? = null, val position: Int = 0)

    private val rows = ArrayList<Row>()
    /**
     * Evaluated on every call, so a holder sees false once the activity begins finishing.
     */
    private val tracking: () -> Boolean = { !activity.isFinishing }

    init {
        for (module in modules) {
            // Unknown module names add no rows, and a null list under a list module adds none
            // either.
            when (module.module) {
                "banner" -> rows.add(Row(BANNER, module))
                "middle_focus" -> rows.add(Row(AD, module))
                "entries" -> module.banner?.forEachIndexed { i, entry -> rows.add(Row(ENTRY, module, entry, i)) }
                "activity" -> module.activity?.forEach { rows.add(Row(ACTIVITY + module.activity_type, module, it)) }
                "title" -> rows.add(Row(TITLE, module))
                "course" -> module.courses?.forEach { rows.add(Row(COURSE, module, it)) }
                "live" -> {
                    // The header row is added even when the live list is null or empty.
                    rows.add(Row(LIVE_HEADER, module))
                    module.lives?.forEach { rows.add(Row(LIVE, module, it)) }
                }
            }
        }
    }

    /**
     * In a 4-column grid, four entries fill one line, and every other row takes all four columns.
     */
    fun spanSize(position: Int): Int = if (rows[position].type == ENTRY) 1 else 4

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            BANNER -> HomeBannerHolder(inflater.inflate(R.layout.item_home_banner, parent, false))
            AD -> HomeAdBannerHolder(inflater.inflate(R.layout.item_home_ad_banner, parent, false))
            ENTRY -> BannerHolder(inflater.inflate(R.layout.item_home_entry, parent, false))
            TITLE -> HomeTitleHolder(inflater.inflate(R.layout.item_home_title, parent, false))
            COURSE -> CourseCardHolder(inflater.inflate(R.layout.item_course_card, parent, false))
            LIVE_HEADER -> LiveHeaderHolder(inflater.inflate(R.layout.item_live_header, parent, false))
            LIVE -> LiveHolder(inflater.inflate(R.layout.item_live, parent, false))
            else -> ActivityHolder(viewType - ACTIVITY, inflater.inflate(R.layout.item_home_activity, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = rows[position]
        // Holders are matched by class, and a holder not listed here is left unbound.
        when (holder) {
            is HomeBannerHolder -> holder.bind(row.module, tracking)
            is HomeAdBannerHolder -> holder.bind(row.module, tracking)
            is BannerHolder -> holder.bindBanner(row.item as BannerItem, row.position)
            is HomeTitleHolder -> holder.bindData(row.module)
            is CourseCardHolder -> holder.bindCourse(row.item as PublicCourseXCXBean.Course.CourseBean)
            is LiveHeaderHolder -> holder.bindMoreClick()
            is LiveHolder -> holder.bindLive(row.item as LiveItem)
            is ActivityHolder -> holder.bindActivity(row.item as ActivityItem)
        }
    }

    companion object {
        private const val BANNER = 1
        private const val AD = 2
        private const val ENTRY = 3
        private const val TITLE = 4
        private const val COURSE = 5
        private const val LIVE_HEADER = 6
        private const val LIVE = 7
        private const val ACTIVITY = 10
    }
}
