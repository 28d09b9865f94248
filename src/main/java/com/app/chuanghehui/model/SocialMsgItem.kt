/*
 * Holds one social message entry as a data class whose every property is nullable and defaults to
 * null, so any subset of values may be supplied.
 */
package com.app.chuanghehui.model

data class SocialMsgItem(val avatar : String? = null,
                         val nickname : String? = null,
                         val comment : String? = null,
                         val refrence_content : String? = null,
                         val time_text : String? = null,
                         val target_type : String? = null,
                         val target_id : Int? = null,
                         val operate : String? = null,
                         var is_read : Int? = null,
                         val operate_name : String? = null,
                         val user_id : Int? = null,
                         val ugc_id : Int? = null,
                         val object_type : Int? = null)
