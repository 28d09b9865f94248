/*
 * Lists the user's IM groups, keeping only those whose groupType equals the extra type, or all
 * groups when that extra is absent. It signs in through ChatActivity.withIm, fetches the list, and
 * fills datas on the UI thread. A failed fetch shows the error text as a toast.
 */
package com.app.chuanghehui.social.im.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.social.im.adapter.GroupListItemAdapter
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo

/**
 * The user's groups of the type in the extra "type" (such as "Public").
 */
class GroupListActivity : BaseActivity() {
    private val datas: MutableList<TIMGroupBaseInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_im_list)
        val listRv = findViewById<RecyclerView>(R.id.imListRv)
        listRv.layoutManager = LinearLayoutManager(this)
        listRv.adapter = GroupListItemAdapter(this, datas)
        // Read once here and captured by the callback below.
        val type = intent.getStringExtra("type")
        ChatActivity.withIm(this) {
            TIMGroupManager.getInstance().getGroupList(object : TIMValueCallBack<List<TIMGroupBaseInfo>> {
                override fun onError(code: Int, desc: String?) {
                    // Posted to the UI thread like the success branch, because the toast is a view
                    // call.
                    runOnUiThread { Toast.makeText(this@GroupListActivity, desc, Toast.LENGTH_SHORT).show() }
                }

                override fun onSuccess(value: List<TIMGroupBaseInfo>) {
                    runOnUiThread {
                        // Example: type "Public" keeps only groups whose groupType is "Public",
                        // while a null type keeps every group. Nothing is cleared first.
                        datas.addAll(value.filter { type == null || it.groupType == type })
                        listRv.adapter!!.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "群聊"
    }
}
