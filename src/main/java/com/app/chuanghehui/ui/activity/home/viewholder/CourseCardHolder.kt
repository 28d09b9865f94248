/*
 * Fills a course card from a CourseBean with a cover, title, timing line, price tags and category
 * chips, then makes the card and its chips clickable. The is_whole flag splits the card into two
 * modes. A value of 0 shows a herald badge and an online date; any other value shows the chapter
 * count, the learner count and, for some users, a buy prompt with a struck-through price. The
 * title layout listener, the tag click listener and the card click listener each receive this
 * holder and the item.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.PublicCourseXCXBean
import com.app.chuanghehui.ui.view.RoundTextView
import com.app.chuanghehui.ui.view.roundimage.RoundImageView
import com.bumptech.glide.Glide
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class CourseCardHolder(
    itemView: View
) : BaseViewHolder(itemView) {

    fun bindCourse(item: PublicCourseXCXBean.Course.CourseBean) {
        with(itemView) {
            // A null or empty cover_url falls back to a bundled placeholder drawable.
            Glide.with(mContext).load(if (item.cover_url.isNullOrEmpty()) R.drawable.app_def_plan_s else item.cover_url)
                    .into(findViewById<RoundImageView>(R.id.iv_icon))
            if (item.is_whole == 0) {
                findViewById<RoundTextView>(R.id.rtvHerald).visibility = View.VISIBLE
            } else {
                findViewById<RoundTextView>(R.id.rtvHerald).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_title).text = item.title
            // Registered on the title's view tree, so it fires on layout passes after the title
            // text has been set.
            findViewById<TextView>(R.id.tv_title).viewTreeObserver.addOnGlobalLayoutListener(
                TitleGlobalLayoutListener(
                    itemView,
                    this@CourseCardHolder,
                    item
                )
            )

            if (item.is_whole == 0) {
                findViewById<TextView>(R.id.tv_course_time).text = "${AppUtils.formatDate(item.app_show_time)}上线"
                findViewById<TextView>(R.id.tvPeople).text = ""
                ToastUtils.setVisible(findViewById<TextView>(R.id.tvNewTag), false)
                ToastUtils.setVisible(findViewById<TextView>(R.id.tvLinePrice), false)
            } else {
                findViewById<TextView>(R.id.tv_course_time).text = "${item.chapter_nums}课时"
                findViewById<TextView>(R.id.tvPeople).text = "${item.participant_approximate}人在学"
                // The buy prompt and line price appear only when is_member is the string "0" and
                // commodity_user_status is not 1. For example, is_member "1" hides both.
                if (UserController.instance.getUser().is_member == "0" && item.commodity_user_status != 1) {
                    ToastUtils.setVisible(findViewById<TextView>(R.id.tvNewTag), true)
                    // An is_free value of 1 shows the study-coin label; any other value shows the
                    // buy label.
                    findViewById<TextView>(R.id.tvNewTag).text = if (item.is_free == 1) ToastUtils.getString(
                        mContext,
                        R.string.pay_with_study_coin
                    ) else ToastUtils.getString(mContext, R.string.go_for_buy)
                    // A null commodity_id or commodity_price counts as 0, so the crossed-out price
                    // needs both to be positive.
                    if ((item.commodity_id ?: 0) > 0 && (item.commodity_price ?: 0) > 0) {
                        ToastUtils.setVisible(findViewById<TextView>(R.id.tvLinePrice), true)
                        findViewById<TextView>(R.id.tvLinePrice).text = "¥${AppUtils.formatPrice(item.commodity_price ?: 0)}"
                        findViewById<TextView>(R.id.tvLinePrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        ToastUtils.setVisible(findViewById<TextView>(R.id.tvLinePrice), false)
                    }
                } else {
                    ToastUtils.setVisible(findViewById<TextView>(R.id.tvNewTag), false)
                    ToastUtils.setVisible(findViewById<TextView>(R.id.tvLinePrice), false)
                }
            }
            // 分类
            if (!item.categoryList.isNullOrEmpty()) {
                // Chips are rebuilt from categoryList on each bind. A null or empty list makes the
                // row INVISIBLE, so it still takes up its space in the card.
                findViewById<TagFlowLayout>(R.id.fl_tag).visibility = View.VISIBLE
                createTagAdapter(item.categoryList).let {
                    findViewById<TagFlowLayout>(R.id.fl_tag).adapter = it
                }
                findViewById<TagFlowLayout>(R.id.fl_tag).setOnTagClickListener(CourseTagClickListener(this@CourseCardHolder, item))
            } else {
                findViewById<TagFlowLayout>(R.id.fl_tag).visibility = View.INVISIBLE
            }

            // 课程跳转
            setOnClickListener(CourseClickListener(this@CourseCardHolder, item))
        }
    }

    /**
     * Each category is inflated from item_category as a TextView showing its name. A null category
     * gives null text.
     */
    private fun createTagAdapter(list: List<PublicCourseXCXBean.Course.CourseBean.Category>): TagAdapter<PublicCourseXCXBean.Course.CourseBean.Category> {
        val inflater = LayoutInflater.from(mContext)
        return object :
            TagAdapter<PublicCourseXCXBean.Course.CourseBean.Category>(list) {
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                t: PublicCourseXCXBean.Course.CourseBean.Category?
            ): View {
                val tag = inflater
                    .inflate(R.layout.item_category, parent, false) as TextView
                tag.text = t?.name
                return tag
            }
        }
    }
}
