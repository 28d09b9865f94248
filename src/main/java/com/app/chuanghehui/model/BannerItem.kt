/*
 * Holds one banner entry. Every field is nullable and defaults to null, so an instance can be
 * built with any subset of values, or none.
 */
package com.app.chuanghehui.model

data class BannerItem(
        val cover_url: String? = null,
        val target_value: String? = null,
        val type: String? = null,
        val id: Int? = null,
        val title: String? = null,
        val class_id: Int? = null,
        val is_enrolment: Int? = null,
        val app_type: Int? = null,
        val articles: List<Articles>? = null
)
