package com.app.chuanghehui.social.widget

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells when the soft keyboard opens or closes over the view: more than a quarter of its height
 * hidden counts as open.
 */
class SoftKeyboardStateHelper(private val root: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    private val listeners = ArrayList<SoftKeyboardStateListener>()
    private var open = false

    init {
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val hidden = root.rootView.height - visible.bottom
        if (!open && hidden > root.rootView.height / 4) {
            open = true
            listeners.forEach { it.onSoftKeyboardOpened(hidden) }
        } else if (open && hidden <= root.rootView.height / 4) {
            open = false
            listeners.forEach { it.onSoftKeyboardClosed() }
        }
    }
}
