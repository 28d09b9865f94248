package com.app.chuanghehui.ui.activity

import com.app.chuanghehui.commom.base.BaseActivity

/**
 * The study page of a joined class. Only its title is here yet.
 */
class MSubjectVIPLearnActivity : BaseActivity()
