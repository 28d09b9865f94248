package com.app.chuanghehui.model

/**
 * One module of the home feed. module says which: "banner" (the top carousel), "middle_focus" (the
 * ad carousel), "entries" (the quick entries, in banner), "activity" (cards of activity_type 1
 * training camps, 2 activities, 3 custom), "title" (a title over activity cards), "course" and
 * "live".
 */
data class HomeItem(
    val module: String = "",
    val banner: List<BannerItem>? = null,
    val middle_focus: List<BannerItem> = emptyList(),
    val title: String? = null,
    val subtitle: String? = null,
    val activity_type: Int = 0,
    val activity: List<ActivityItem>? = null,
    val courses: List<PublicCourseXCXBean.Course.CourseBean>? = null,
    val lives: List<LiveItem>? = null
)

data class ActivityItem(val id: Int? = null, val cover: String? = null, val list_cover: String? = null)

data class LiveItem(val id: Int = 0, val title: String = "", val cover: String = "", val start_time: String = "", val status: String = "")

/**
 * Whether the sign-in icon shows today, and whether the user has signed.
 */
data class SignInfo(val is_show_sign: Int = 0, val is_sign: Int = 0)

class Articles
