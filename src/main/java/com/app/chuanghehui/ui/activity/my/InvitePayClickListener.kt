package com.app.chuanghehui.ui.activity.my

import android.view.View

/**
 * Shares the posters as a "Invite_Pay" invitation.
 */
class InvitePayClickListener(private val activity: RecommendActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.inviteType = "Invite_Pay"
        activity.showShareDialog()
    }
}
