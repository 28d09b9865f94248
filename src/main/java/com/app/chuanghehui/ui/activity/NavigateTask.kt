package com.app.chuanghehui.ui.activity

import java.util.TimerTask

/**
 * Keeps the start page up for at least its delay: runs on the Timer's thread and hands over to the
 * main thread through the handler.
 */
class NavigateTask(private val act: StartPageActivity) : TimerTask() {
    override fun run() {
        act.handler.sendEmptyMessage(17)
    }
}
