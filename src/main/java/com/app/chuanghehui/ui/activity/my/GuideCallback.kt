/*
 * Releases the shared dialog helper once the guide dialog reports that it closed.
 */
package com.app.chuanghehui.ui.activity.my

import com.app.chuanghehui.commom.utils.ShareUtils

class GuideCallback : ShareUtils.DialogHelper.GuideListener {
    override fun onGuideClosed() {
        ShareUtils.DialogHelper.release()
    }
}
