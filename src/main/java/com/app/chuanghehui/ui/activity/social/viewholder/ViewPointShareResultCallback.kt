/*
 * Receives the result of the share dialog for a viewpoint item: ob names the chosen channel, and
 * obj carries the rendered poster bitmap. Every result first records the share with the server.
 * For the two share channels it then logs the channel and passes the bitmap to ShareHelper. For
 * save-poster it logs and writes the bitmap to storage. Each of these three branches closes the
 * loading dialog.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.graphics.Bitmap
import com.app.chuanghehui.MyApp
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.EventTracker
import com.app.chuanghehui.Tools.ImageSaver
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.PermissionUtils
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.share.ShareLessonDialog

class ViewPointShareResultCallback internal constructor(private val holder: NewsViewHolder,
                                                private val dynamicData: NewsBean.Dynamic_data) : ShareCallback {
    /**
     * The server record is sent only when holder.context is a BaseActivity. Otherwise the safe
     * call skips its argument entirely, so the hard cast inside never runs on another type. A type
     * other than the three below only records the share and leaves the loading dialog as it is.
     */
    override fun onCallback(ob: Any, obj: Any) {
        (holder.context as? BaseActivity)?.httpRequest((holder.context as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()), {})
        if (ob == ShareLessonDialog.typeWeixin) {

            EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "微信好友", "观点", dynamicData.ugc_id.toString(), dynamicData.viewpoints?.user_id.toString())
            EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcSharePlatformClick",
                    mapOf("event_source" to "微信好友", "event_type" to "观点", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.viewpoints?.user_id.toString()))
            // obj must be a Bitmap here, or the cast throws. setActivity runs before shareBitmap
            // on the shared ShareHelper instance. The last argument is 0 for this channel and 1
            // for the next one.
            ShareHelper.getInstance().run {
                setActivity(holder.activity)
                shareBitmap(holder.activity, obj as Bitmap, 0)
            }
            DialogHelper.dismissLoading()
        } else if (ob == ShareLessonDialog.typeWeixinFriend) {

            EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "朋友圈", "观点", dynamicData.ugc_id.toString(), dynamicData.viewpoints?.user_id.toString())
            EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcSharePlatformClick",
                    mapOf("event_source" to "朋友圈", "event_type" to "观点", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.viewpoints?.user_id.toString()))
            ShareHelper.getInstance().run {
                setActivity(holder.activity)
                shareBitmap(holder.activity, obj as Bitmap, 1)
            }
            DialogHelper.dismissLoading()


        } else if (ob == ShareLessonDialog.typeSave) {

            EventTracker.track("click", "ugcSharePlatformClick", "分享渠道的点击", "保存海报", "观点", dynamicData.ugc_id.toString(), dynamicData.viewpoints?.user_id.toString())
            EventTracker.trackEvent(MyApp.instance().applicationContext, "ugcSharePlatformClick",
                    mapOf("event_source" to "保存海报", "event_type" to "观点", "event_ext" to dynamicData.ugc_id.toString(), "event_id" to dynamicData.viewpoints?.user_id.toString()))
            // Without storage permission nothing is saved and no toast appears, but the loading
            // dialog is still dismissed below. The file name is chuanghehui, then the current time
            // in milliseconds, then .png, so saves made at different moments get different names.
            if (PermissionUtils.checkStorage(holder.activity)) {
                val result = ImageSaver.save(obj as Bitmap, "chuanghehui" + System.currentTimeMillis() + ".png", holder.context)
                // success / failure message strings
                if (result) {
                    ToastUtils.show(holder.context, ToastUtils.getString(holder.context, R.string.save_success))
                } else {
                    ToastUtils.show(holder.context, ToastUtils.getString(holder.context, R.string.save_failed))
                }
            }
            DialogHelper.dismissLoading()
        }
    }
}
