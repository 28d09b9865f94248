package com.app.chuanghehui.event

/** Asks the feed on screen to load again, after one of its items changed on the server. */
class RefreshEvent
