/*
 * On each page change, stores the selected index on the activity for later sharing and shows that
 * poster's trimmed button text and subtitle, separated by three spaces.
 */
package com.app.chuanghehui.ui.activity.my

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.chuanghehui.R
import com.app.chuanghehui.model.SharePosterBean

/**
 * Follows the poster on screen: the one shared, and its button text.
 */
class PosterPageChangeListener(private val activity: RecommendActivity, private val list: ArrayList<SharePosterBean>) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.position = position
        activity.findViewById<TextView>(R.id.tv_button1_subtitle1).text = "${list[position].button.trim()}   ${list[position].button_subtitle.trim()}"
    }
}
