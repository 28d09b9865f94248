/*
 * Finishes a share chosen in the share dialog. It first records the share on the server, then acts
 * on the chosen type using the Bitmap passed in obj. The two chat types hand the bitmap to the
 * shared ShareHelper, and the save type writes it to a file. Each handled branch ends by
 * dismissing the loading dialog.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.graphics.Bitmap
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.ImageSaver
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.PermissionUtils
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.core.callback.ShareCallback
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.share.ShareQuestionDialog

class ShareResultCallback constructor(
    private val holder: AnswerViewHolder,
    private val dynamicData: NewsBean.Dynamic_data
) : ShareCallback{
    override fun onCallback(ob: Any, obj: Any) {
        (holder.context as? BaseActivity)?.apply{
            // The result handler is empty; the record is sent before any share type is handled,
            // and only when the context is a BaseActivity.
            httpRequest((holder.context as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()),
            {})
        }
        // An ob that matches none of the three types does nothing more here, so the loading dialog
        // stays open.
        when (ob) {
            ShareQuestionDialog.typeWeixin -> {
                val shareHelper = ShareHelper.getInstance()
                shareHelper.setActivity(holder.activity)
                // The last argument selects the target: 0 here, 1 in the friend branch below.
                shareHelper.shareBitmap(holder.activity, (obj as Bitmap), 0)
                DialogHelper.dismissLoading()
            }
            ShareQuestionDialog.typeWeixinFriend -> {
                val shareHelper = ShareHelper.getInstance()
                shareHelper.setActivity(holder.activity)
                shareHelper.shareBitmap(holder.activity, (obj as Bitmap), 1)
                DialogHelper.dismissLoading()
            }
            ShareQuestionDialog.typeSave -> {

                // Without storage permission nothing is saved and no toast is shown, but the
                // loading dialog is still dismissed below.
                if (PermissionUtils.checkStorage(holder.activity)) {
                    // The file name is sharedimage, then the current time in milliseconds, then
                    // .png, so repeated saves get distinct names.
                    if (ImageSaver.save(
                            (obj as Bitmap),
                            "sharedimage" + System.currentTimeMillis() + ".png",
                            holder.context
                        )
                    ) {
                        ToastUtils.show(
                            holder.context,
                            ToastUtils.getString(holder.context, R.string.save_success)
                        )

                    } else {
                        ToastUtils.show(
                            holder.context,
                            ToastUtils.getString(holder.context, R.string.save_failed)
                        )

                    }
                }
                DialogHelper.dismissLoading()
            }
        }
    }
}
