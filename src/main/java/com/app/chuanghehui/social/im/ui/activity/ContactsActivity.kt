/*
 * Shows the user's contacts as a letter-sorted list with a side index bar and a floating letter
 * header, plus entries that open groups and new friends. onCreate binds the views, wires the
 * clicks and builds the adapter over the shared datas list. Each onResume then refetches the
 * friend list and the new-friend count. The fetched contacts replace datas in place, and the
 * letters that ContractsSortUtil returns feed the index bar. Both scrolling and index-bar taps go
 * through the same ContractsSortUtil instance.
 */
package com.app.chuanghehui.social.im.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.config.AppConfig
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.model.ContactSortBean
import com.app.chuanghehui.social.im.adapter.ContactsSortAdapter
import com.app.chuanghehui.social.im.model.NewFriendsCount
import com.app.chuanghehui.social.net.OkHttpClientManager
import com.app.chuanghehui.social.utils.ContractsSortUtil
import com.app.chuanghehui.social.widget.SideIndexBar
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ContactsActivity : BaseActivity() {

    var contactsRcv: RecyclerView? = null

    var indexBar: SideIndexBar? = null
    /**
     * The adapter receives this same list object, so it must be changed in place with clear and
     * addAll rather than reassigned, or the adapter would keep showing the old contents.
     */
    var datas: MutableList<ContactSortBean> = ArrayList()
    /**
     * Stays empty until contacts arrive, and the index bar is reset with whatever it holds.
     */
    var letters: List<String> = ArrayList()

    var contactsSortAdapter: ContactsSortAdapter? = null
    var sortUtil: ContractsSortUtil? = null
    var llytTin: LinearLayout? = null
    var tvTinLetter: TextView? = null


    var item_set_group: LinearLayout? = null
    var item_set_newFriends: LinearLayout? = null
    var new_friend_notify_dot: View? = null

    private fun initData() {
        sortUtil = ContractsSortUtil()
        // On first creation datas is still empty, so the index bar starts with no letters and
        // sorting waits for netDatas.
        if (!datas.isEmpty()) {
            letters = sortUtil!!.sortDatas(datas)
        }
        if (contactsSortAdapter == null) {
            initRecAdapter()
        }
        contactsRcv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // keeps the floating letter header in step with the list
                sortUtil!!.onScrolled(recyclerView, llytTin, tvTinLetter)
            }
        })
        indexBar!!.reset(letters)
        // Tapping a letter hands its position to sortUtil, which moves contactsRcv to match.
        indexBar!!.setOnLetterChangedListener(object : SideIndexBar.OnLetterChangedListener {
            override fun onChange(position: Int, letter: String?) {
                sortUtil!!.onChange(position, letter, contactsRcv)
            }
        })
    }

    private fun initListener() {
        item_set_group!!.setOnClickListener { v -> showGroups("Public") }
        item_set_newFriends!!.setOnClickListener { v -> showNewFriends() }
    }

    private fun initRecAdapter() {
        contactsRcv!!.layoutManager = LinearLayoutManager(this)
        contactsSortAdapter = ContactsSortAdapter(this, this.datas)
        contactsRcv!!.adapter = contactsSortAdapter
    }

    private fun initView() {
        llytTin = findViewById(R.id.llytTin)
        tvTinLetter = findViewById(R.id.tvTinLetter)
        contactsRcv = findViewById(R.id.contactsRcv)
        indexBar = findViewById(R.id.indexBar)
        item_set_group = findViewById(R.id.item_set_group)
        item_set_newFriends = findViewById(R.id.item_set_newFriends)
        new_friend_notify_dot = findViewById(R.id.new_friend_notify_dot)
        this.findViewById<View>(R.id.imvBack).setOnClickListener { finish() }
    }


    /**
     * A null or empty response, or a failed request, leaves the previously shown list untouched.
     * This relies on initData having already created sortUtil and the adapter during onCreate.
     */
    private fun netDatas() {
        httpRequest(apiStores.getFriendList(), { value: MutableList<ContactSortBean>? ->
            if (value != null) {
                if (!value.isEmpty()) {
                    datas.clear()
                    datas.addAll(value)
                    if (!datas.isEmpty()) {
                        // The order matters: sort first, then give the new letters to the index
                        // bar, then let the adapter work out which dividers to hide, and only then
                        // redraw.
                        letters = sortUtil!!.sortDatas(datas)
                        indexBar!!.reset(letters)
                        contactsSortAdapter!!.whichViewDivGone(datas)
                        contactsSortAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }, { })
    }

    private fun newFriendsCount() {
        var type: Type = object : TypeToken<NewFriendsCount>() {

        }.type
        OkHttpClientManager.getmInstance().getNet(AppConfig.baseUrl + "api/cli/friend/new/count", type, object : OkHttpClientManager.HttpCallBack<NewFriendsCount> {

            override fun onResponse(httpResult: NewFriendsCount?) {
                if (httpResult != null) {
                    // The visibility change is posted to the UI thread, since views may only be
                    // touched there.
                    runOnUiThread {
                        // A count of zero or less hides the dot. A null result or a failure leaves
                        // the dot as it was.
                        if (httpResult.count > 0) {
                            new_friend_notify_dot!!.visibility = View.VISIBLE
                        } else {
                            new_friend_notify_dot!!.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onFailure(code: Int) {
            }
        })
    }

    private fun showGroups(type: String) {
        val intent = Intent(this, GroupListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }

    private fun showNewFriends() {
        startActivity(Intent(this, NewFriendsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor()
        setContentView(R.layout.activity_contacts)
        // initView must run before initListener and initData, because both dereference the bound
        // views with !!.
        initView()
        initListener()
        initData()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, for example after NewFriendsActivity, so the dot
        // and the list are refreshed each time.
        newFriendsCount()
        netDatas()
    }
}
