/*
 * Builds a horizontal row in code, with a square cover beside a column of title, start time and
 * status, and fills it from a LiveItem.
 */
package com.app.chuanghehui.ui.activity.home.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.app.chuanghehui.model.LiveItem

/**
 * A live lesson: cover, title and start time, with its state when asked for.
 */
class LiveItemComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val cover = ImageView(context)
    private val title = TextView(context)
    private val time = TextView(context)
    private val status = TextView(context)

    init {
        // Converts 64 dp to pixels, and the text column is indented by a quarter of that. At
        // density 2.0 the cover is 128 px and the indent 32 px.
        val size = (64 * resources.displayMetrics.density).toInt()
        addView(cover, LayoutParams(size, size))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.setPadding(size / 4, 0, 0, 0)
        texts.addView(title)
        texts.addView(time)
        texts.addView(status)
        addView(texts)
    }

    fun setData(item: LiveItem, showStatus: Boolean) {
        Glide.with(context).load(item.cover).into(cover)
        title.text = item.title
        time.text = item.start_time
        status.text = item.status
        // The status text is always set, and GONE hides it without leaving space.
        status.visibility = if (showStatus) View.VISIBLE else View.GONE
    }
}
