/*
 * Handles a tap on the history icon of the home banner item. When the login check passes, it
 * records a click event, then opens the guest-mode screen for a guest user or the watch-history
 * screen for anyone else.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.model.HomeItem
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import com.app.chuanghehui.ui.activity.my.WatchHistoryActivity
import com.app.chuanghehui.commom.utils.AppUtils
import org.jetbrains.anko.startActivity

internal class HistoryClickListener(
    private val holder: HomeBannerHolder,
    private val homeItem: HomeItem,
    private val callback: (() -> Boolean)?
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A false result from the login check ends the tap with no tracking and no navigation.
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        //打点
        EventTracker.track(
            "click",
            "historyClick",
            "历史的点击",
            0,
            1,
            "",
            ""
        )
        if (UserController.isGuest()) {
            holder.activity.startActivity<GuestModeActivity>()
        } else {
            holder.activity.startActivity<WatchHistoryActivity>()
        }
    }
}
