/*
 * Holds a keyword search response as two lists of the same item type, recommend_list and
 * search_list. Each list defaults to empty, so a missing list reads as no items rather than null.
 */
package com.app.chuanghehui.model

import java.io.Serializable

data class  SearchKeyWordResult(var recommend_list: List<recommend> = emptyList(), var search_list: List<recommend> = emptyList()):Serializable {
    /**
     * Every field has a default, so an item can be built with no arguments. The four course and
     * commodity Ints stay null when unset rather than becoming zero, which keeps an absent value
     * apart from a real zero.
     */
    data class recommend(var id: String = "",
                         var title: String = "",
                         var cover_url: String = "",
                         var lecturer_name: String = "",
                         var chapter_nums: Int = 0,
                         var introduce: String = "",
                         var is_whole: Int = 0,
                         var participant_nums: Int = 0,
                         var app_show_time: String = "",
                         var tag_name_list: List<String> = emptyList(),
                         val course_is_free: Int? = null,
                         val commodity_id: Int? = null,
                         val commodity_price: Int? = null,
                         val commodity_user_status: Int? = null)
}
