/*
 * Handles the choice made in the share dialog for a social item. It records the share on the
 * server, then logs the chosen channel to analytics. Next it either passes the rendered bitmap to
 * ShareHelper or saves it to storage. The ob argument is compared to ShareLessonDialog's type
 * constants, and obj carries the Bitmap. Each of the three branches follows the same order: two
 * analytics calls, the share or save, then dismissing the loading dialog.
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

class ShareListener(
    private val holder: SocialNewsViewHolder,
    private val dynamicData: NewsBean.Dynamic_data,
) : ShareCallback {
    /**
     * The share-record request is sent for every choice, before the branch, and its success
     * callback does nothing. If context is not a BaseActivity, the safe call skips the request and
     * its argument entirely.
     */
    override fun onCallback(ob: Any, obj: Any) {

        (holder.context as? BaseActivity)?.httpRequest(
            (holder.context as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()),
            { }
        )
        // If ob matches none of the three types, only the share record is sent and the loading
        // dialog is not dismissed here.
        if (ob == ShareLessonDialog.typeWeixin) {
            // Each branch reports the channel twice: once through track with positional fields and
            // once through trackEvent with a named map. Both carry the same channel label, the ugc
            // id and the exercise author id. The author id becomes the text "null" when exercise
            // is missing.
            EventTracker.track(
                "click",
                "ugcSharePlatformClick",
                "分享渠道的点击",
                "微信好友",
                "观点",
                dynamicData.ugc_id.toString(),
                dynamicData.exercise?.user_id.toString()
            )

            EventTracker.trackEvent(
                MyApp.instance().applicationContext, "ugcSharePlatformClick", mapOf(
                    // 事件来源
                    "event_source" to "微信好友",
                    // 事件类型
                    "event_type" to "观点",
                    // 事件参数
                    "event_ext" to dynamicData.ugc_id.toString(),
                    // 事件参数：用户id
                    "event_id" to dynamicData.exercise?.user_id.toString()
                )
            )
            // setActivity is called before shareBitmap. obj must be a non-null Bitmap here, or the
            // cast throws.
            val shareHelper = ShareHelper.getInstance()
            shareHelper.setActivity(holder.activity)
            // For typeWeixin the last argument to shareBitmap is 0, compared with 1 in the
            // typeWeixinFriend branch.
            shareHelper.shareBitmap(holder.activity, obj as Bitmap, 0)
            // The loading dialog is dismissed as soon as shareBitmap returns.
            DialogHelper.dismissLoading()
        } else if (ob == ShareLessonDialog.typeWeixinFriend) {
            EventTracker.track(
                "click",
                "ugcSharePlatformClick",
                "分享渠道的点击",
                "朋友圈",
                "观点",
                dynamicData.ugc_id.toString(),
                dynamicData.exercise?.user_id.toString()
            )

            EventTracker.trackEvent(
                MyApp.instance().applicationContext, "ugcSharePlatformClick", mapOf(
                    // 事件来源
                    "event_source" to "朋友圈",
                    // 事件类型
                    "event_type" to "观点",
                    // 事件参数
                    "event_ext" to dynamicData.ugc_id.toString(),
                    // 事件参数：用户id
                    "event_id" to dynamicData.exercise?.user_id.toString()
                )
            )
            val shareHelper = ShareHelper.getInstance()
            shareHelper.setActivity(holder.activity)
            // Same steps as the typeWeixin branch, except for the channel label and the final
            // argument of 1.
            shareHelper.shareBitmap(holder.activity, obj as Bitmap, 1)
            DialogHelper.dismissLoading()
        } else if (ob == ShareLessonDialog.typeSave) {

            EventTracker.track(
                "click",
                "ugcSharePlatformClick",
                "分享渠道的点击",
                "保存海报",
                "观点",
                dynamicData.ugc_id.toString(),
                dynamicData.exercise?.user_id.toString()
            )

            EventTracker.trackEvent(
                MyApp.instance().applicationContext, "ugcSharePlatformClick", mapOf(
                    // 事件来源
                    "event_source" to "保存海报",
                    // 事件类型
                    "event_type" to "观点",
                    // 事件参数
                    "event_ext" to dynamicData.ugc_id.toString(),
                    // 事件参数：用户id
                    "event_id" to dynamicData.exercise?.user_id.toString()
                )
            )
            // When checkStorage returns false, nothing is saved and no toast appears, but the
            // loading dialog is still dismissed below.
            if (PermissionUtils.checkStorage(holder.activity)) {
                // The file name is a fixed prefix plus the current milliseconds, e.g.
                // chuanghehui123456.png at 123456 ms. Saves made in different milliseconds
                // therefore get different names.
                val fileName: String = ("chuanghehui" + System.currentTimeMillis()).toString() + ".png"
                // obj is cast to a nullable Bitmap here. The boolean that ImageSaver.save returns
                // picks the success or failure toast.
                if (ImageSaver.save(obj as Bitmap?, fileName, holder.context)) ToastUtils.show(
                    holder.context, ToastUtils.getString(
                        holder.context,
                        R.string.save_success
                    )
                ) else ToastUtils.show(
                    holder.context,
                    ToastUtils.getString(holder.context, R.string.save_failed)
                )
            }
            DialogHelper.dismissLoading()
        }
    }
}
