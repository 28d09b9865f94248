/*
 * Sends the score-access request when the dialog is confirmed, and shows the outcome as a toast.
 */
package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.retrofit.ApiStores
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.commom.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Asks the class adviser to let the user see the class's scores.
 */
class RoleRequestListener : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        // The request runs on the io scheduler and the toast on the main thread. Code 200 shows
        // the submitted text. Any other code shows the server's msg, or the failure text when msg
        // is null. A failed call also shows the failure text.
        ApiStores.instance.requestScoreRole()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ToastUtils.showShort(if (it.code == 200) "申请已提交" else it.msg ?: "申请失败") }, { ToastUtils.showShort("申请失败") })
    }
}
