package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.utils.DialogHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Asks WeChat to authorise the user for sharing the group.
 */
class ShareAuthCallback(private val act: CourseSignUpDetailsActivity) : DialogHelper.ConfirmListener {
    override fun onConfirm() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "group_share"
        act.wxApi.sendReq(req)
    }
}
