/*
 * Handles a tap on the sign-in icon of the home banner item. After the login check it records a
 * click and sends guests to the guest-mode screen. For other users it shows a loading dialog and
 * posts a sign request through the holder's activity.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.event.SignEvent
import com.app.chuanghehui.model.HomeItem
import com.app.chuanghehui.ui.activity.login.GuestModeActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

internal class SignClickListener(
    private val itemView: View,
    private val holder: HomeBannerHolder,
    private val homeItem: HomeItem,
    private val callback: (() -> Boolean)?
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A false login check stops the tap before any tracking or request.
        if (!AppUtils.LoginGuard.checkLogin()) {
            return
        }
        //打点
        EventTracker.track(
            "click", "checkin", "签到的点击", 0, 1, "2", ""
        )
        // Guests never reach the sign request; they only get the guest-mode screen.
        if (UserController.isGuest()) {

            holder.activity.startActivity<GuestModeActivity>()
        } else {
            DialogHelper.showLoading(holder.activity)
            if (holder.activity is BaseActivity) {
                (holder.activity as BaseActivity).run {
                    // On success the sign icon is hidden and SignEvent(true) is posted. A failure
                    // is ignored, and either way the loading dialog closes.
                    this.httpRequest(this.apiStores.postSign(), { data ->
                        ToastUtils.setVisible(itemView.findViewById<AppCompatImageView>(R.id.ivSignOne), false)
                        // This is the same event the holder posts when sign info leaves the icon
                        // hidden, so receivers get one signal for both paths.
                        EventBus.getDefault().post(SignEvent(true))
                        ToastUtils.showShort("签到成功")
                    }, NewHomeBannerHolderThrowableHandler, NewHomeBannerHolderDialogAction)
                }
            }
        }
    }
}
