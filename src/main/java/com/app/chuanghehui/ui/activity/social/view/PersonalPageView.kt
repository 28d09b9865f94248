/*
 * Callbacks for showing an empty state, profile info and a page of news with its isRefresh flag,
 * and for hiding loading.
 */
package com.app.chuanghehui.ui.activity.social.view

import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.PersonalPageInfoBean

interface PersonalPageView {
    fun showEmpty()
    fun showPersonalInfo(personInfo:PersonalPageInfoBean)
    fun showNews(newsBean: NewsBean,isRefresh:Boolean)
    fun hideLoading()
}
