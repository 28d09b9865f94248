package com.app.chuanghehui.social.im.model.msg

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.chuanghehui.social.im.adapter.ImChatsAdapter
import com.tencent.imsdk.TIMMessage

/**
 * A text message of a chat, drawn into its row: own messages on the right, with the sending
 * spinner or the send-error icon; a recalled one as a line of its own.
 */
class Message(val timMessage: TIMMessage) {
    fun isSelf() = timMessage.isSelf

    fun isSendFail() = timMessage.isSendFail

    fun remove() = timMessage.remove()

    fun showMessage(holder: ImChatsAdapter.ChatViewHolder, context: Context) {
        holder.systemMessage.visibility = if (timMessage.isRevoked) View.VISIBLE else View.GONE
        holder.systemMessage.text = if (isSelf()) "你撤回了一条消息" else "对方撤回了一条消息"
        holder.rightPanel.visibility = if (isSelf() && !timMessage.isRevoked) View.VISIBLE else View.GONE
        holder.leftPanel.visibility = if (!isSelf() && !timMessage.isRevoked) View.VISIBLE else View.GONE
        holder.sending.visibility = if (isSelf() && timMessage.msgId == 0L && !isSendFail()) View.VISIBLE else View.GONE
        holder.sendError.visibility = if (isSelf() && isSendFail()) View.VISIBLE else View.GONE
        val bubble = if (isSelf()) holder.rightMessage else holder.leftMessage
        holder.leftMessage.removeAllViews()
        holder.rightMessage.removeAllViews()
        bubble.addView(TextView(context).apply { text = timMessage.text })
    }
}
