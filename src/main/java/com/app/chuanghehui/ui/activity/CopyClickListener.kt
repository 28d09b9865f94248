package com.app.chuanghehui.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.app.chuanghehui.commom.utils.ToastUtils

/**
 * Copies the adviser's WeChat id.
 */
class CopyClickListener(private val activity: StudentManualActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("wechat", activity.wechat))
        ToastUtils.showShort("复制成功")
    }
}
