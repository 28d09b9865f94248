/*
 * Binds a search-key row: the name is shown with the key highlighted by FriendMatcher.highlightKey
 * in searchKeyColor, and a tap goes through GuardedClickListener.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.Tools.FriendMatcher
import com.app.chuanghehui.base.adapter.BaseViewHolder

class KeyItemViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    fun bind(name: String, key: String, callback: ((String) -> Unit)?) {
        itemView.run {
            findViewById<AppCompatTextView>(R.id.tvKey).text = FriendMatcher.highlightKey(
                name,
                ContextCompat.getColor(context, R.color.searchKeyColor),
                key
            )
            // The callback receives the full name, not the key.
            setOnClickListener(GuardedClickListener(name, key, callback))
        }
    }
}
