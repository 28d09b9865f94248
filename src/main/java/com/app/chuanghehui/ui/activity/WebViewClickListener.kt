/*
 * On click, this reads the shared WebViewActivity.currentGroup. When group_status is 1, it
 * requests the group union id and joins the group if a result came back, otherwise it opens the
 * detail. Any other status, or no group, opens the page. A failed request does nothing.
 */
package com.app.chuanghehui.ui.activity

import android.view.View

class WebViewClickListener(
    private val activity: WebViewActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (WebViewActivity.currentGroup?.group_status == 1){
            activity.httpRequest(activity.apiStores.getGroupUnionId(),{
                    if (it != null){
                        WebViewActivity.joinGroup(activity)
                    }else{
                        WebViewActivity.openDetail(activity)
                    }
                },{

                })
        }else{
            WebViewActivity.openPage(activity)
        }
    }
}
