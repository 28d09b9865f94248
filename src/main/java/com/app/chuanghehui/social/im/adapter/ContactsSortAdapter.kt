/*
 * Binds a list of contacts, sorted and marked the way ContractsSortUtil.sortDatas leaves them, to
 * contact rows. Each row shows a letter header on the first contact of a letter, the remark or
 * else the nickname, and a round avatar. A divider appears under every contact but the last of its
 * letter. whichViewDivGone works out those last contacts from the same marks, so it must run after
 * sorting and before the rows are drawn. A tap on a row opens a one-to-one chat.
 */
package com.app.chuanghehui.social.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.model.ContactSortBean
import com.app.chuanghehui.social.im.ui.activity.ChatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tencent.imsdk.TIMConversationType

/**
 * The friends under their letters; a tap opens the chat with that friend.
 */
class ContactsSortAdapter(private val context: Context, private val datas: MutableList<ContactSortBean>) :
    RecyclerView.Adapter<ContactsSortAdapter.Holder>() {
    /**
     * Holds positions, not contacts, so it goes stale when the list changes, until
     * whichViewDivGone runs again.
     */
    private var lastOfLetter = setOf<Int>()

    /** The last contact of each letter goes without its divider line. */
    fun whichViewDivGone(datas: MutableList<ContactSortBean>) {
        // Example: letters A, A, B, marked first, not first, first, give {1, 2}. Index 1 is in
        // because index 2 starts B, and index 2 is in because it is last.
        lastOfLetter = datas.indices.filter { it == datas.size - 1 || datas[it + 1].isLetterItem }.toSet()
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = datas[position]
        holder.itemView.findViewById<View>(R.id.llTopLetter).visibility = if (contact.isLetterItem) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvTopLetter).text = contact.letter
        // A null or blank remark falls back to the nickname, and the same name goes to the chat
        // title on tap.
        val name = if (contact.remark.isNullOrBlank()) contact.nickname else contact.remark
        holder.itemView.findViewById<TextView>(R.id.tvFriendName).text = name
        holder.itemView.findViewById<View>(R.id.vLine).visibility = if (position in lastOfLetter) View.GONE else View.VISIBLE
        Glide.with(context).load(contact.avatar).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_avatar_default))
            .into(holder.itemView.findViewById<ImageView>(R.id.ivFriendAvatar))
        holder.itemView.setOnClickListener {
            ChatActivity.navToChat(context, contact.id, name.orEmpty(), TIMConversationType.C2C, contact.avatar.orEmpty())
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
