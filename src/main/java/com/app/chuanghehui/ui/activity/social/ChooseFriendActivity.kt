/*
 * Lets the user pick friends from a sorted list or from search results, keeping the picks in a
 * static list capped at 10, and returns them as JSON. Friend rows call toggle, which updates the
 * bean's choose flag, the chosen list, the done label and the list. Tapping a search hit selects
 * that friend and clears the search box, which empties and hides the results. The done button
 * turns the chosen friends into ContentItem(id, nickname) JSON.
 */
package com.app.chuanghehui.ui.activity.social

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ContactSortBean
import com.app.chuanghehui.model.ContentItem
import com.app.chuanghehui.social.utils.ContractsSortUtil
import com.app.chuanghehui.ui.activity.social.viewholder.ContactViewHolder
import com.app.chuanghehui.ui.activity.social.viewholder.KeyItemViewHolder
import com.google.gson.Gson

/**
 * Picks up to 10 friends to mention (@), from the friend list under its letters or by searching
 * a name; "完成" hands them back as the result's "friends" (JSON of ContentItem).
 */
class ChooseFriendActivity : BaseActivity() {
    /**
     * Filled from the server and sorted in place; row positions index into this list.
     */
    private val friends = ArrayList<ContactSortBean>()
    /**
     * Display names matching the current search text; rebuilt on every edit.
     */
    private val keys = ArrayList<String>()
    /**
     * Current trimmed search text, also passed to each result row's bind.
     */
    private var key = ""
    private lateinit var doneTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // chosen lives in the companion object and outlives any one activity, so clearing it here
        // makes each opening start with no picks.
        chosen.clear()
        setContentViewWithToolBar(R.layout.activity_choose_friend)
        val friendsRv = findViewById<RecyclerView>(R.id.friendsRv)
        val keysRv = findViewById<RecyclerView>(R.id.keysRv)
        friendsRv.layoutManager = LinearLayoutManager(this)
        friendsRv.adapter = object : RecyclerView.Adapter<ContactViewHolder>() {
            override fun getItemCount() = friends.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ContactViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false))
            // The row reports its index and new state, and the index is looked up in friends at
            // click time.
            override fun onBindViewHolder(holder: ContactViewHolder, position: Int) =
                holder.bind(friends[position], position) { index, choose -> toggle(friends[index], choose) }
        }
        keysRv.layoutManager = LinearLayoutManager(this)
        keysRv.adapter = object : RecyclerView.Adapter<KeyItemViewHolder>() {
            override fun getItemCount() = keys.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                KeyItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_key, parent, false))
            // A hit maps back to the first friend whose display name equals it, so duplicate names
            // resolve to that first friend; an already chosen friend is left as is.
            override fun onBindViewHolder(holder: KeyItemViewHolder, position: Int) =
                holder.bind(keys[position], key) { name ->
                    friends.firstOrNull { nameOf(it) == name }?.let { if (!it.choose) toggle(it, true) }
                    // Clearing the box runs afterTextChanged with an empty key, which empties and
                    // hides the results.
                    findViewById<EditText>(R.id.searchEt).setText("")
                }
        }
        findViewById<EditText>(R.id.searchEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                key = s.toString().trim()
                keys.clear()
                // Only a non-empty key searches. Matching is a case-sensitive substring test; for
                // example, key "an" over Anna and Bob gives [Anna].
                if (key.isNotEmpty()) friends.mapNotNullTo(keys) { nameOf(it)?.takeIf { name -> name.contains(key) } }
                keysRv.visibility = if (key.isEmpty()) View.GONE else View.VISIBLE
                keysRv.adapter!!.notifyDataSetChanged()
            }
        })
        httpRequest(apiStores.getFriendList(), { value ->
            friends.clear()
            friends.addAll(value.orEmpty())
            // Sorting follows the add and comes before the notify, so row positions match the
            // sorted order.
            ContractsSortUtil().sortDatas(friends)
            friendsRv.adapter!!.notifyDataSetChanged()
        })
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = "选择好友"
        // doneTv is lateinit and toggle reads it, so a toggle before this line runs would throw.
        doneTv = rightOrSubTitle!!
        doneTv.text = "完成"
        doneTv.setOnClickListener {
            // An empty selection still returns RESULT_OK with the JSON "[]".
            setResult(Activity.RESULT_OK, Intent().putExtra("friends", Gson().toJson(chosen.map { ContentItem(it.id.toInt(), it.nickname) })))
            finish()
        }
    }

    /**
     * A friend's display name is the remark unless it is null or blank, otherwise the nickname;
     * both the search and the hit lookup use it.
     */
    private fun nameOf(friend: ContactSortBean) = if (friend.remark.isNullOrBlank()) friend.nickname else friend.remark

    private fun toggle(friend: ContactSortBean, choose: Boolean) {
        // At 10 picks, a further select only shows a toast; deselecting is always allowed. The
        // label and the list refresh either way.
        if (choose && chosen.size >= 10) {
            ToastUtils.show(this, "最多选择10位好友")
        } else {
            friend.choose = choose
            if (choose) chosen.add(friend) else chosen.remove(friend)
        }
        // For example, 3 picks show "完成(3)" and no picks show plain "完成".
        doneTv.text = if (chosen.isEmpty()) "完成" else "完成(${chosen.size})"
        findViewById<RecyclerView>(R.id.friendsRv).adapter!!.notifyDataSetChanged()
    }

    companion object {
        /**
         * Static, so it is shared by every instance and outlives this activity; chosenCount
         * exposes its size to other code.
         */
        private val chosen = ArrayList<ContactSortBean>()

        fun chosenCount() = chosen.size
    }
}
