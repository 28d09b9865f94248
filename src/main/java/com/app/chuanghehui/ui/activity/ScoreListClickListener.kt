/*
 * On a click on a score list entry, onRoleGranted runs when the bean's class has_role equals 1.
 * For any other value, a role request dialog is shown instead.
 */
package com.app.chuanghehui.ui.activity

import android.view.View
import com.app.chuanghehui.commom.utils.DialogHelper
import com.app.chuanghehui.model.ScoreListBean

class ScoreListClickListener(
    private val activity: ScoreListActivity,
    private val bean: ScoreListBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (bean.classInfo.has_role == 1){
            activity.onRoleGranted()
        }else{
            DialogHelper.showRoleRequest(activity,RoleRequestListener())
        }
    }
}
