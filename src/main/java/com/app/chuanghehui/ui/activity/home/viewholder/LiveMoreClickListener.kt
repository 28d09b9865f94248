/*
 * Opens LiveActivity from the given view's context on tap. If the login check returns false, the
 * tap does nothing.
 */
package com.app.chuanghehui.ui.activity.home.viewholder

import android.view.View
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.ui.activity.LiveActivity
import org.jetbrains.anko.startActivity

class LiveMoreClickListener(val view: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.checkLogin())
            return
        view.context.startActivity<LiveActivity>()
    }
}
