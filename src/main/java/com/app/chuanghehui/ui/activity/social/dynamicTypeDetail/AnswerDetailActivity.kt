/*
 * Builds the comment list for one answer. The adapter is created with two tap handlers and
 * attached to the RecyclerView, then it is filled once the comments request returns.
 */
package com.app.chuanghehui.ui.activity.social.dynamicTypeDetail

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.BannerRouter
import com.app.chuanghehui.ui.activity.social.adapter.QuestionCommentAdapter

/**
 * An answer's page (extras "user_id", "ugc_id", "object_type") with the comments under it: a
 * commenter's avatar or like opens their page, a comment shows in full.
 */
class AnswerDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_list)
        // The first lambda opens the commenter's page, and a comment with no user_info sends the
        // string "null" as the id. The trailing lambda shows the comment in a dialog titled with
        // the nickname.
        val adapter = QuestionCommentAdapter(this, { BannerRouter.openUserPage(this, it.user_info?.user_id.toString()) }) {
            AlertDialog.Builder(this).setTitle(it.user_info?.nick_name).setMessage(it.content).setPositiveButton("关闭", null).show()
        }
        findViewById<RecyclerView>(R.id.imListRv).apply {
            layoutManager = LinearLayoutManager(this@AnswerDetailActivity)
            this.adapter = adapter
        }
        // A missing "ugc_id" extra is sent as an empty id. Only a success callback is passed here,
        // so the list is filled only when the request succeeds.
        httpRequest(apiStores.getAnswerComments(intent.getStringExtra("ugc_id").orEmpty()), { adapter.setData(it) })
    }
}
