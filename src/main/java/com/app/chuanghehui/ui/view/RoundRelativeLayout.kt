/*
 * Clips the layout and every child to a rounded outline, which RoundOutline computes from the
 * view's current width and height.
 */
package com.app.chuanghehui.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout with 8 dp rounded corners.
 */
class RoundRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    init {
        outlineProvider = RoundOutline(8 * resources.displayMetrics.density)
        clipToOutline = true
    }
}
