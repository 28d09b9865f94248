/*
 * Click handler that closes the recommend screen by finishing its activity.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View

class CancelClickListener(private val activity: RecommendActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
