package com.app.chuanghehui.ui.activity.my

import androidx.viewpager.widget.ViewPager

/**
 * A page listener the screen keeps; it reacts to nothing.
 */
class PageListener(private val activity: RecommendActivity) : ViewPager.SimpleOnPageChangeListener()
