/*
 * Shows one message: the "title" and "content" extras of the launching Intent fill two text views,
 * and the toolbar title is set to a fixed string.
 */
package com.app.chuanghehui.ui.activity.msg

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import kotlinx.android.synthetic.main.activity_common_msg_details.*

class CommonMessageDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_common_msg_details)
        // Runs after setContentViewWithToolBar, because the synthetic view references only resolve
        // once the layout is inflated.
        fillMessageFields()
    }

    private fun fillMessageFields() {
        // A missing extra gives null here, which a TextView shows as empty text.
        tvMsgTitle.text = intent.getStringExtra("title")
        tvMsgDetail.text = intent.getStringExtra("content")
    }

    override fun initToolBar(toolBar: Toolbar?, tvTitle: TextView?, tvBackBtn: TextView?, ivBackBtn: ImageView?) {
        super.initToolBar(toolBar, tvTitle, tvBackBtn, ivBackBtn)
        tvTitle?.text = "详情"
    }

}
