package com.app.chuanghehui.model

import java.io.Serializable

/** The question an answer is written to. */
class QuestionBase(val title: String?, val id: Int?) : Serializable
