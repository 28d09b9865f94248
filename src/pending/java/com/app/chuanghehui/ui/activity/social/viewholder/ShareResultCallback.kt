package com.app.chuanghehui.ui.activity.social.viewholder

import android.graphics.Bitmap
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.ImageSaver
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.PermissionUtils
import com.app.chuanghehui.commom.utils.ShareHelper
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.interfaces.callback.ShareCallback
import com.app.chuanghehui.model.NewsBean
import com.app.chuanghehui.ui.activity.social.share.ShareQuestionDialog

class ShareResultCallback constructor(
    private val holder: PopupHelper,
    private val dynamicData: NewsBean.Dynamic_data
) : ShareCallback{
    /**
     * Handles the share dialog's result. ob picks the action and obj carries the image.
     */
    override fun onCallback(ob: Any, obj: Any) {
        (getContext(holder) as? BaseActivity)?.apply{
            // Records the share for every action, and only when the context is a BaseActivity. The
            // response is ignored.
            httpRequest((getContext(holder) as BaseActivity).apiStores.recordSocialShareData(dynamicData.ugc_id.toString()),
            {})
        }
        when (ob) {
            // obj must be a Bitmap here, or the cast throws.
            ShareQuestionDialog.typeWeixin -> {
                val shareHelper = ShareHelper.getInstance()
                shareHelper.init(getActivity(holder))
                shareHelper.shareBitmap(getActivity(holder), (obj as Bitmap), 0)
                ShareUtils.DialogHelper.dismissDialog()
            }
            ShareQuestionDialog.typeWeixinFriend -> {
                val shareHelper = ShareHelper.getInstance()
                shareHelper.init(getActivity(holder))
                // Differs from the branch above only in the last shareBitmap argument, 1 instead
                // of 0.
                shareHelper.shareBitmap(getActivity(holder), (obj as Bitmap), 1)
                ShareUtils.DialogHelper.dismissDialog()
            }
            ShareQuestionDialog.typeSave -> {

                // Without storage permission nothing is saved and no toast appears, but the dialog
                // still closes.
                if (PermissionUtils.hasStoragePermission(getActivity(holder))) {
                    // The timestamp gives repeated saves distinct file names.
                    if (ImageSaver.saveImage(
                            (obj as Bitmap),
                            "sharedimage" + System.currentTimeMillis() + ".png",
                            getContext(holder)
                        )
                    ) {
                        ToastUtils.showToast(
                            getContext(holder),
                            ToastUtils.getString(getContext(holder), R.string.toast_sucess_save_img)
                        )

                    } else {
                        ToastUtils.showToast(
                            getContext(holder),
                            ToastUtils.getString(getContext(holder), R.string.toast_failure_save_img)
                        )

                    }
                }
                ShareUtils.DialogHelper.dismissDialog()
            }
        }
    }
}
