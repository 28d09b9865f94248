/*
 * Shows the friend requests sent to the user in a list backed by datas. The requests are fetched
 * once in onCreate through BaseActivity's httpRequest, and each answer replaces the whole list.
 */
package com.app.chuanghehui.social.im.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.social.im.adapter.NewFriendsListAdapter
import com.app.chuanghehui.social.im.model.NewFriendsBean

/**
 * The friend requests sent to the user, each with its answer or the button to accept it.
 */
class NewFriendsActivity : BaseActivity() {
    /**
     * Shared with NewFriendsListAdapter, which draws each request from it.
     */
    private val datas: MutableList<NewFriendsBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolBar(R.layout.activity_im_list)
        val listRv = findViewById<RecyclerView>(R.id.imListRv)
        listRv.layoutManager = LinearLayoutManager(this)
        listRv.adapter = NewFriendsListAdapter(this, datas)
        // The success lambda clears before adding, so a repeated answer does not stack rows. A
        // null value leaves the list empty.
        httpRequest(apiStores.getNewFriends(), { value ->
            datas.clear()
            datas.addAll(value.orEmpty())
            listRv.adapter!!.notifyDataSetChanged()
        })
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "新的朋友"
    }
}
