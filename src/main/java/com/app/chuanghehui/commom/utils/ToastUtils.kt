package com.app.chuanghehui.commom.utils

import android.widget.Toast
import com.app.chuanghehui.MyApp

/**
 * Small view and message helpers.
 */
object ToastUtils {
    fun showShort(msg: String) {
        Toast.makeText(MyApp.instance(), msg, Toast.LENGTH_SHORT).show()
    }
}
