package com.app.chuanghehui.event

/**
 * The user has signed in for the day.
 */
data class SignEvent(val signed: Boolean)
