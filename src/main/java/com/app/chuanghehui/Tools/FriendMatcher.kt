package com.app.chuanghehui.Tools

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.chuanghehui.R
import com.app.chuanghehui.model.ContentItem

/**
 * Finds the friends a text mentions ("@nickname") and marks them.
 */
object FriendMatcher {
    /** Shows the text with each mentioned friend in the colour and size (sp). */
    fun highlight(context: Context, text: String, friends: List<ContentItem>?, tv: TextView, color: Int, sizeSp: Float) {
        val spannable = SpannableString(text)
        friends.orEmpty().forEach { friend ->
            val mention = "@" + friend.nickname
            var start = text.indexOf(mention)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(color), start, start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(sizeSp.toInt(), true), start, start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = text.indexOf(mention, start + mention.length)
            }
        }
        tv.text = spannable
    }

    /** Shows the text with its mentioned friends in the app's highlight colour. */
    fun setContentText(context: Context?, text: String, friends: List<ContentItem>?, tv: TextView) =
        highlight(context ?: tv.context, text, friends, tv, ContextCompat.getColor(context ?: tv.context, R.color.friend_highlight), tv.textSize / tv.resources.displayMetrics.scaledDensity)

    /** The friends whose mention ("@nickname") is still in the text. */
    fun filter(content: String, friends: ArrayList<ContentItem>): ArrayList<ContentItem> =
        friends.filterTo(ArrayList()) { content.contains("@" + it.nickname) }

    /** The name with each occurrence of the key in the colour. */
    fun highlightKey(name: String, color: Int, key: String): CharSequence {
        val spannable = SpannableString(name)
        var start = if (key.isEmpty()) -1 else name.indexOf(key)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = name.indexOf(key, start + key.length)
        }
        return spannable
    }
}
