package com.app.chuanghehui.ui.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text whose background has rounded ends.
 */
class RoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        outlineProvider = RoundOutline(-1f)
        clipToOutline = true
    }
}

/**
 * Rounds a view's corners by the radius in px; a negative radius rounds the ends fully.
 */
class RoundOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, if (radius < 0) view.height / 2f else radius)
    }
}
