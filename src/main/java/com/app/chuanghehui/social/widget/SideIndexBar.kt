package com.app.chuanghehui.social.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The column of letters beside the contacts: touching or sliding over a letter tells the listener.
 */
class SideIndexBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnLetterChangedListener {
        fun onChange(position: Int, letter: String?)
    }

    private var letters: List<String> = ArrayList()
    private var listener: OnLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun reset(letters: List<String>) {
        this.letters = letters
        invalidate()
    }

    fun setOnLetterChangedListener(listener: OnLetterChangedListener) {
        this.listener = listener
    }

    private fun rowHeight() = paint.textSize * 1.5f

    override fun onDraw(canvas: Canvas) {
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, rowHeight() * (i + 1), paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val position = (event.y / rowHeight()).toInt()
        if (position in letters.indices) listener?.onChange(position, letters[position])
        return true
    }
}
