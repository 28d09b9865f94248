package com.app.chuanghehui.ui.activity

import android.content.Context
import android.content.Intent
import com.app.chuanghehui.commom.base.BaseActivity

/**
 * A class plan's scores, for the plan id. It shows only its title.
 */
class PlanClassMajorScoreActivity : BaseActivity() {
    companion object {
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, PlanClassMajorScoreActivity::class.java).putExtra("id", id))
        }
    }
}
