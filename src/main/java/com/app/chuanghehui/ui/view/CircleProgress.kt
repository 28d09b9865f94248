/*
 * Draws a progress ring with its percentage label. Setting value stores it and invalidates the
 * view, so the next onDraw redraws both the arc and the text from that one field.
 */
package com.app.chuanghehui.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled to [value] percent, with the percentage in its middle.
 */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var value = 0
        set(value) {
            field = value
            invalidate()
        }
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.parseColor("#E5952C")
    }
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 9 * resources.displayMetrics.scaledDensity
        color = Color.parseColor("#666666")
    }

    override fun onDraw(canvas: Canvas) {
        val inset = ring.strokeWidth
        // The arc starts at the top (-90 degrees) and sweeps value times 3.6 degrees clockwise, so
        // 25 gives 90 degrees. The oval is inset by the stroke width on every side so the thick
        // stroke stays inside the view's bounds.
        canvas.drawArc(RectF(inset, inset, width - inset, height - inset), -90f, value * 3.6f, false, ring)
        canvas.drawText("$value%", width / 2f, height / 2f - (label.ascent() + label.descent()) / 2, label)
    }
}
