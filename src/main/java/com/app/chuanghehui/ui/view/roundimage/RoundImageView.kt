/*
 * Clips drawing to a rounded rectangle over the whole view, then lets the normal image drawing run
 * inside it.
 */
package com.app.chuanghehui.ui.view.roundimage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with rounded corners of 8 dp.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val corners = Path()
    /**
     * The radius is converted from dp to px once, at construction. At density 2 it is 16 px.
     */
    private val radius = 8 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        corners.reset()
        corners.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.clipPath(corners)
        super.onDraw(canvas)
    }
}
