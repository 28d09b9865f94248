/*
 * Turns a banner into navigation: route picks a screen by type and starts it through Anko with
 * target_value as the extra that screen reads, or hands an inside link to MainActivity's router;
 * openUserPage is static for Java callers.
 */
package com.app.chuanghehui.commom.utils

import android.app.Activity
import android.content.Context
import com.app.chuanghehui.model.BannerItem
import com.app.chuanghehui.ui.activity.ActivityDetailsActivity
import com.app.chuanghehui.ui.activity.CourseSignUpDetailsActivity
import com.app.chuanghehui.ui.activity.DetailActivity
import com.app.chuanghehui.ui.activity.MainActivity
import com.app.chuanghehui.ui.activity.WebViewActivity
import com.app.chuanghehui.ui.activity.home.course.CourseListV3Activity
import com.app.chuanghehui.ui.activity.social.PersonalPageActivity
import org.jetbrains.anko.startActivity

/**
 * Opens what a banner points at, by its type, as the start-up ad does; target_value is an id or a
 * link.
 */
object BannerRouter {
    fun route(activity: Activity, item: BannerItem) {
        // A missing target_value becomes an empty string, so the screen still opens, with an empty
        // extra.
        val target = item.target_value ?: ""
        // A type not listed matches no branch, and the tap does nothing.
        when (item.type) {
            "commodity" -> activity.startActivity<CourseListV3Activity>("id" to target)
            "ext_link" -> activity.startActivity<WebViewActivity>(WebViewActivity.urlExtraKey to target)
            "article" -> activity.startActivity<DetailActivity>("medium_id" to target)
            "school_course" -> activity.startActivity<CourseSignUpDetailsActivity>("plan_id" to target)
            "mini_activity" -> activity.startActivity<ActivityDetailsActivity>("activityId" to target)
            "inside" -> MainActivity.router.setSchemeUrl(target)
        }
    }

    /**
     * Opens the user's page.
     */
    @JvmStatic
    fun openUserPage(context: Context, userId: String) {
        // user_id is the extra PersonalPageActivity is started with.
        context.startActivity<PersonalPageActivity>("user_id" to userId)
    }
}
