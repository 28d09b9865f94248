package com.app.chuanghehui.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.model.PlanTrainBean
import kotlinx.android.synthetic.main.activity_plan_class_lesson_v1.*

/**
 * The first class plan (extra "class_id"): a tab and a page of lessons per section.
 */
class PlanClassLessonV1Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_class_lesson_v1)
        tabLesson.setTabLayoutListener(PlanClassLessonTabListener(this))
        myViewPagerList.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = switchTab(position)
        })
        httpRequest(apiStores.getTrainResult(intent.getIntExtra("class_id", 0).toString()), {
            val sections = it?.course_data ?: emptyList()
            tabLesson.setTabs(sections.map { section -> section.name })
            myViewPagerList.adapter = SectionsAdapter(sections)
        })
    }

    fun currentTab(): Int = tabLesson.currentTab

    fun switchTab(position: Int) {
        tabLesson.setCurrentTab(position)
    }

    private inner class SectionsAdapter(private val sections: List<PlanTrainBean.Course_data>) : PagerAdapter() {
        override fun getCount(): Int = sections.size

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = TextView(this@PlanClassLessonV1Activity)
            page.setPadding(32, 32, 32, 32)
            page.text = sections[position].items.joinToString("\n") { it.lesson_name }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
