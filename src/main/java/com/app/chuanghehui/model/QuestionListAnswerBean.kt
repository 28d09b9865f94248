package com.app.chuanghehui.model

/** The answers to a question, each with the best of its comments. */
class QuestionListAnswerBean {
    class AnswerListBean {
        class WonderfulCommentBean(
            val id: Int = 0,
            val user_info: UserInfo? = null,
            val content: String? = null,
            val create_at: String? = null,
            var had_like: Int = 0,
            var like_num: Int = 0
        )

        class UserInfo(val user_id: Int = 0, val nick_name: String? = null, val avatar: String? = null)
    }
}
