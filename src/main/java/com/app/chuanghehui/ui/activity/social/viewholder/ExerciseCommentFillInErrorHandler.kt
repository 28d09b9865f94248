/*
 * A function object that accepts any Throwable and drops it without any action.
 */
package com.app.chuanghehui.ui.activity.social.viewholder

internal object ExerciseCommentFillInErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        //这里直接无视错误
    }


}
