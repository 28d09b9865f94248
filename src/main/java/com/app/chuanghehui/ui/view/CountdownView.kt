/*
 * Redraws its text each second from a single end time. setTime drops any pending tick and runs one
 * at once, and each tick reposts itself until nothing is left or the view detaches.
 */
package com.app.chuanghehui.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the time left until a moment as "剩余HH:mm:ss", once a second, down to zero.
 */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var end = 0L
    private val tick = object : Runnable {
        override fun run() {
            // A past end time is clamped to zero. For example, 3725000 ms left is 3725 s and is
            // shown as 01:02:05.
            val left = maxOf(0L, end - System.currentTimeMillis()) / 1000
            text = String.format("剩余%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
            if (left > 0) postDelayed(this, 1000)
        }
    }

    fun setTime(endMillis: Long) {
        end = endMillis
        removeCallbacks(tick)
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
