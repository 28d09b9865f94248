package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The study page of a joined class. It shows only its title.
 */
class MSubjectVIPLearnActivity : BaseActivity()
