/*
 * Shows one IM conversation, user to user or group, named by the extras that navToChat sets. The
 * ChatPresenter loads the history into showMessage and reports sends and recalls back. Each
 * callback changes or redraws rows on the UI thread. A sent message is shown at once and redrawn
 * when its send ends. withIm signs in to IM before the presenter starts, and the other IM screens
 * use it the same way.
 */
package com.app.chuanghehui.social.im.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.base.BaseActivity
import com.app.chuanghehui.commom.utils.UserController
import com.app.chuanghehui.social.im.adapter.ImChatsAdapter
import com.app.chuanghehui.social.im.model.msg.Message
import com.app.chuanghehui.social.utils.GlideSimpleLoader
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.qcloud.presentation.presenter.ChatPresenter
import com.tencent.qcloud.presentation.viewfeatures.ChatView

/**
 * A chat with a friend or a group: its messages, and a line to write and send a new one. A group
 * chat's title bar opens its members.
 */
class ChatActivity : BaseActivity(), ChatView {
    /**
     * Each row wraps a TIMMessage, and changed finds rows by that object's identity.
     */
    private val messages: MutableList<Message> = ArrayList()
    private lateinit var presenter: ChatPresenter
    private lateinit var chatRv: RecyclerView
    private lateinit var inputEt: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type extra must be present and a TIMConversationType, or the cast fails before any
        // view is set up.
        presenter = ChatPresenter(this, intent.getStringExtra("identify"), intent.getSerializableExtra("type") as TIMConversationType)
        setContentViewWithToolBar(R.layout.activity_chat)
        chatRv = findViewById(R.id.chatRv)
        inputEt = findViewById(R.id.chatInputEt)
        chatRv.layoutManager = LinearLayoutManager(this)
        val adapter = ImChatsAdapter(this, messages, presenter, intent.getStringExtra("avatar").orEmpty(),
            ImageWatcherHelper.with(this, GlideSimpleLoader()))
        // A long press on someone's avatar mentions them.
        adapter.setTheLeftLongClickListener { message ->
            inputEt.append("@" + (message.timMessage.senderProfile?.nickName ?: message.timMessage.sender) + " ")
        }
        chatRv.adapter = adapter
        findViewById<TextView>(R.id.chatSendTv).setOnClickListener {
            val text = inputEt.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            val message = TIMMessage(text)
            // The row is added before the send, so it first draws the message's pre-send state.
            // onSendMessageSuccess or onSendMessageFail later redraws it through changed.
            messages.add(Message(message))
            adapter.notifyItemInserted(messages.size - 1)
            chatRv.scrollToPosition(messages.size - 1)
            inputEt.setText("")
            presenter.sendMessage(message, false)
        }
        // The presenter starts only after IM sign-in succeeds. If sign-in fails, the history never
        // loads and only a toast shows.
        withIm(this) { presenter.start() }
    }

    override fun initToolBar(toolbar: Toolbar?, title: TextView?, rightOrSubTitle: TextView?, icon: ImageView?) {
        super.initToolBar(toolbar, title, rightOrSubTitle, icon)
        title?.text = intent.getStringExtra("name")
        // Only group chats get the members link, which passes the same identify on as the group
        // id.
        if (intent.getSerializableExtra("type") == TIMConversationType.Group) {
            rightOrSubTitle?.text = "群成员"
            rightOrSubTitle?.setOnClickListener {
                startActivity(Intent(this, GroupInfoActivity::class.java).putExtra("identify", intent.getStringExtra("identify")))
            }
        }
    }

    /**
     * Replaces every row with the presenter's list and scrolls to the newest. A row added by
     * sending stays only if this list holds it too.
     */
    override fun showMessage(list: List<TIMMessage>) = runOnUiThread {
        messages.clear()
        list.mapTo(messages) { Message(it) }
        chatRv.adapter!!.notifyDataSetChanged()
        chatRv.scrollToPosition(messages.size - 1)
    }

    override fun onSendMessageSuccess(message: TIMMessage) = changed(message)

    /**
     * Success and failure both just redraw the row. Message reads the send state from the
     * TIMMessage itself, so the spinner or error icon updates.
     */
    override fun onSendMessageFail(code: Int, desc: String?, message: TIMMessage) = changed(message)

    /**
     * A recall that is done redraws the row as a recalled line. One that is not done leaves the
     * row and shows a toast.
     */
    override fun onRevoke(message: TIMMessage, done: Boolean) {
        if (done) changed(message) else runOnUiThread { Toast.makeText(this, "撤回失败", Toast.LENGTH_SHORT).show() }
    }

    private fun changed(message: TIMMessage) = runOnUiThread {
        // Matches by identity, since the same TIMMessage object was added. A message not in the
        // list is ignored.
        val position = messages.indexOfFirst { it.timMessage === message }
        if (position >= 0) chatRv.adapter!!.notifyItemChanged(position)
    }

    companion object {
        /** Signs the user in to IM, their access token being the signature, and then makes the call. */
        fun withIm(context: Context, call: () -> Unit) {
            val user = UserController.instance.getUser()
            // The user's id and access token go to login as the identifier and the signature. call
            // runs only on success.
            TIMManager.getInstance().login(user.id, user.accessToken, object : TIMCallBack {
                override fun onError(code: Int, desc: String?) {
                    Toast.makeText(context, desc, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess() = call()
            })
        }

        /** Opens the chat with a user (C2C, with their avatar) or a group. */
        @JvmStatic
        @JvmOverloads
        fun navToChat(context: Context, identify: String, name: String, type: TIMConversationType, avatar: String = "") {
            // @JvmOverloads lets Java callers leave out the avatar, which then goes as an empty
            // string.
            context.startActivity(Intent(context, ChatActivity::class.java).putExtra("identify", identify)
                .putExtra("name", name).putExtra("type", type).putExtra("avatar", avatar))
        }
    }
}
