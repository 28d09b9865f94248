/*
 * Click handler that lowers the year count shown in tv_yearnum by one, never below 1, and notifies
 * the activity through onYearNumChanged.
 */
package com.app.chuanghehui.ui.activity.my

import android.view.View
import android.widget.TextView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils

internal class YearDecrementListener(private val activity: PayVIPGroupActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Returns early when AppUtils.LoginGuard.canClick() is false.
        if (!AppUtils.LoginGuard.canClick()) return

        // For example, "2" becomes "1" and triggers onYearNumChanged. At "1" nothing changes and
        // no callback runs.
        if (activity.findViewById<TextView>(R.id.tv_yearnum).text.toString().toInt() > 1) {
            activity.findViewById<TextView>(R.id.tv_yearnum).text = "${activity.findViewById<TextView>(R.id.tv_yearnum).text.toString().toInt() - 1}"
            activity.onYearNumChanged()
        }
    }
}
