package com.app.chuanghehui.model

import java.io.Serializable

/**
 * The start-up ad. target_value is what a tap opens: an id, or a link for ext_link and inside.
 */
data class AdBean(
    val type: String = "",
    val cover_url: String = "",
    val target_value: String = ""
) : Serializable
