/*
 * Binds one contact row of the friend picker: an optional letter header, the display name, the
 * checked or unchecked look and a round avatar. It then attaches a fresh
 * ContactChooseClickListener for this item and position. The chosen look uses the same drawables
 * and colors as that listener, so a tap and a later rebind show the same state.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.base.adapter.BaseViewHolder
import com.app.chuanghehui.commom.utils.ToastUtils
import com.app.chuanghehui.model.ContactSortBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ContactViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    fun bind(itemData: ContactSortBean, position: Int, action: ((Int, Boolean) -> Unit)?) {
        itemView.run {
            // Only letter items show the header; other rows pass false to ToastUtils.setVisible,
            // so a header from an earlier bind does not remain.
            if (itemData.isLetterItem) {
                ToastUtils.setVisible(findViewById<LinearLayout>(R.id.llTopLetter), true)
                findViewById<TextView>(R.id.tvTopLetter).text = itemData.letter
            } else {
                ToastUtils.setVisible(findViewById<LinearLayout>(R.id.llTopLetter), false)
            }
            // A null or blank remark falls back to the nickname; for example, a remark of " "
            // shows the nickname.
            findViewById<AppCompatTextView>(R.id.tvFriendName).text =
                if (itemData.remark.isNullOrBlank()) itemData.nickname else itemData.remark
            // Both branches set the icon and the background, so a view bound before never keeps
            // the other state.
            if (itemData.choose) {
                findViewById<AppCompatImageView>(R.id.ivChooseStatus)
                    .setBackgroundResource(R.drawable.shape_circle_choosed)
                findViewById<RelativeLayout>(R.id.rlWholeFriendItem)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.color1A2BB9))
            } else {
                findViewById<AppCompatImageView>(R.id.ivChooseStatus)
                    .setBackgroundResource(R.drawable.shape_circle_no_choose)
                findViewById<RelativeLayout>(R.id.rlWholeFriendItem).setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            }
            // A null or blank avatar loads the bundled default_head drawable instead, and either
            // image is cropped to a circle.
            Glide.with(this)
                .load(if (itemData.avatar.isNullOrBlank()) R.drawable.default_head else itemData.avatar)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById<AppCompatImageView>(R.id.ivFriendAvatar))

            // The listener is replaced on each bind, so it holds this call's itemData and
            // position.
            setOnClickListener(ContactChooseClickListener(this, itemData, action, position))
        }
    }
}
