/*
 * Click handler for a banner entry. After the login check passes, it records a click with a
 * 1-based position (position 0 is reported as 1) and the title, or "" when the title is null, then
 * hands routing to BannerRouter.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.BannerRouter
import com.app.chuanghehui.model.BannerItem

class BannerClickListener(val holder: BannerHolder, val item: BannerItem, val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin())
            return
        EventTracker.track(
            "click",
            "appBusinessEntryClick",
            "金刚位的点击",
            position + 1,
            0,
            item.title ?: "",
            ""
        )
        BannerRouter.route(holder.activity, item)
    }
}
