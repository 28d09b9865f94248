package com.app.chuanghehui.ui.activity.home.component

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.app.chuanghehui.R

/**
 * A module's title with its subtitle beside it.
 */
class TitleComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val title = TextView(context, null, 0, R.style.TitleText)
    private val subtitle = TextView(context)

    init {
        addView(title)
        addView(subtitle)
        subtitle.setPadding(24, 0, 0, 0)
    }

    /**
     * module is the module's number; every module's title looks the same.
     */
    fun setData(title: String, subtitle: String, module: Int) {
        this.title.text = title
        this.subtitle.text = subtitle
    }
}
