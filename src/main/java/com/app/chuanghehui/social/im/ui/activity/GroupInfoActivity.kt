/*
 * Lists the members of the group whose id comes in the extra identify, in a five-column grid. The
 * grid starts empty and bound to datas. Once IM sign-in succeeds, the members are fetched and
 * added on the UI thread.
 */
package com.app.chuanghehui.social.im.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.social.im.adapter.GroupMemAdapter
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack

/**
 * A group's members (extra "identify", the group id), five to a row.
 */
class GroupInfoActivity : BaseActivity() {
    /**
     * Shared with GroupMemAdapter, so it changes only on the UI thread, followed by a notify call.
     */
    private val datas: MutableList<TIMUserProfile> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_im_list)
        val listRv = findViewById<RecyclerView>(R.id.imListRv)
        listRv.layoutManager = GridLayoutManager(this, 5)
        listRv.adapter = GroupMemAdapter(this, datas)
        ChatActivity.withIm(this) {
            TIMGroupManager.getInstance().getGroupMembers(intent.getStringExtra("identify"), object : TIMValueCallBack<List<TIMUserProfile>> {
                override fun onError(code: Int, desc: String?) {
                }

                override fun onSuccess(value: List<TIMUserProfile>) {
                    runOnUiThread {
                        // Appends rather than replaces, since the members are fetched once per
                        // onCreate.
                        datas.addAll(value)
                        listRv.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "群成员"
    }
}
