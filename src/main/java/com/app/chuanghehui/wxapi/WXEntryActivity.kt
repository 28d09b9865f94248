package com.app.chuanghehui.wxapi

import android.os.Bundle
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.event.ShareAuthEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * Where WeChat answers the app. An authorisation it grants is exchanged on the server for the
 * user's union and open id, which go to the screen that asked as [ShareAuthEvent].
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish()
            return
        }
        httpRequest(apiStores.wechatAuth(mapOf("code" to resp.code)), {
            EventBus.getDefault().post(ShareAuthEvent(it?.get("union_id") ?: "", it?.get("open_id") ?: ""))
        }, complete = { finish() })
    }
}
