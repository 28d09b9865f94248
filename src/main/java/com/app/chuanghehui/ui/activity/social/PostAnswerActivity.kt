package com.app.chuanghehui.ui.activity.social

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The composer of an answer to a question (extra "question").
 */
class PostAnswerActivity : BaseActivity()
