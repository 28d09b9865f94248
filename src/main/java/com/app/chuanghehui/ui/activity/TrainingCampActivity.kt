package com.app.chuanghehui.ui.activity

import android.os.Bundle
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import kotlinx.android.synthetic.main.activity_training_camp.*

/**
 * A training camp (extra "plan_id"): its introduction, and its header once the user asks for it.
 */
class TrainingCampActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_camp)
        tvCampHeader.setOnClickListener(TrainingCampClickListener(this))
    }
}
