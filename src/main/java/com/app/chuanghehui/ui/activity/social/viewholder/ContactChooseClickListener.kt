/*
 * Handles a tap on a contact row in the friend picker. Past the AppUtils.LoginGuard.canClick()
 * check, it repaints the row's check icon and background, then passes the row position and the
 * flipped choose flag to the optional onToggle callback. It never writes contact.choose itself.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.commom.utils.AppUtils
import com.app.chuanghehui.model.ContactSortBean
import com.app.chuanghehui.ui.activity.social.ChooseFriendActivity

internal class ContactChooseClickListener(
    private val itemView: View,
    private val contact: ContactSortBean,
    private val onToggle: ((Int, Boolean) -> Unit)?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!AppUtils.LoginGuard.canClick()) return
        if (contact.choose) {
            itemView.findViewById<AppCompatImageView>(R.id.ivChooseStatus)
                .setBackgroundResource(R.drawable.shape_circle_no_choose)
            itemView.findViewById<RelativeLayout>(R.id.rlWholeFriendItem).setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
        } else {
            // Selection is capped: at chosenCount() 9 the row becomes checked on the color1A2BB9
            // background, and at 10 or more it keeps its look.
            if (ChooseFriendActivity.chosenCount() < 10) {
                itemView.findViewById<AppCompatImageView>(R.id.ivChooseStatus)
                    .setBackgroundResource(R.drawable.shape_circle_choosed)
                itemView.findViewById<RelativeLayout>(R.id.rlWholeFriendItem).setBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.color1A2BB9)
                )
            }
        }
        // Reached on both branches, including a selection refused at the cap, always with the
        // opposite of the current flag.
        onToggle?.invoke(position, !contact.choose)
    }
}
