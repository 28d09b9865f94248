/*
 * When the order dialog asks to copy, puts the order id on the system clipboard as plain text
 * labelled "order_id" and shows a short confirmation toast.
 */
package com.app.chuanghehui.ui.activity.my

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.app.chuanghehui.commom.utils.ShareUtils
import com.app.chuanghehui.commom.utils.ToastUtils

class ExchangeOrderCallback : ShareUtils.DialogHelper.OrderCallback {
    override fun onCopyOrder(activity: Activity, orderId: String) {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("order_id", orderId))
        ToastUtils.showShort("订单号已复制")
    }
}
