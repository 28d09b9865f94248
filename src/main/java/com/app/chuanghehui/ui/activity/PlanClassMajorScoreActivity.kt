package com.app.chuanghehui.ui.activity

import android.content.Context
import android.content.Intent
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A class plan's scores, for the plan id. Only its title is here yet; its own code is not in the
 * first commit.
 */
class PlanClassMajorScoreActivity : BaseActivity() {
    companion object {
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, PlanClassMajorScoreActivity::class.java).putExtra("id", id))
        }
    }
}
