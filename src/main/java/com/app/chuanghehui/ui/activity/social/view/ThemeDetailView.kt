/*
 * Callbacks for an error, a theme's detail, and a news list with its isRefresh flag.
 */
package com.app.chuanghehui.ui.activity.social.view

import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.model.ThemeDetailBean

interface ThemeDetailView {
    fun onError()
    fun showThemeDetail(tds:ThemeDetailBean)
    fun showNewsList(news:NewsBean,isRefresh:Boolean)
}
